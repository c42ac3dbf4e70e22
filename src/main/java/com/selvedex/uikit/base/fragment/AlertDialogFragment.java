/*
 * Builds and shows an alert dialog that lives in a DialogFragment. The Builder creates the
 * fragment at once and writes its title, message, button and listener fields directly. show()
 * hands the fragment to the activity's fragment manager, and onCreateDialog later reads those
 * fields to build an AppCompat AlertDialog. onDismiss then passes the event to any dismiss
 * listener set on the Builder.
 */
package com.selvedex.uikit.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * An alert dialog kept in a DialogFragment; its Builder shows it on the given activity. A button
 * given without a listener just closes the dialog.
 */
public class AlertDialogFragment extends DialogFragment {
    private CharSequence title;
    private CharSequence message;
    /**
     * String resource ids for the two buttons; 0, the default, leaves that button out of the
     * dialog.
     */
    private int positiveText;
    private int negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Defaults to true. It is applied to the dialog in onCreateDialog, apart from setCancelable,
     * which goes to the fragment itself.
     */
    private boolean canceledOnTouchOutside = true;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title and message stay null when never set, and the dialog then shows neither.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message);
        if (positiveText != 0) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != 0) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * Each Builder owns one fragment and fills it in place, so every show() on the same
         * Builder hands over that same fragment.
         */
        private final AlertDialogFragment fragment = new AlertDialogFragment();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource overloads resolve the string at once with the Builder's context, so the
         * fragment stores text rather than ids.
         */
        public Builder setTitle(@StringRes int title) {
            return setTitle(context.getString(title));
        }

        public Builder setTitle(CharSequence title) {
            fragment.title = title;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(context.getString(message));
        }

        public Builder setMessage(CharSequence message) {
            fragment.message = message;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text) {
            return setPositiveButton(text, null);
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            fragment.positiveText = text;
            fragment.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text) {
            return setNegativeButton(text, null);
        }

        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            fragment.negativeText = text;
            fragment.negativeListener = listener;
            return this;
        }

        /**
         * This goes to DialogFragment. When false, it blocks both back-press and outside-touch
         * cancelling, whatever setCanceledOnTouchOutside says.
         */
        public Builder setCancelable(boolean cancelable) {
            fragment.setCancelable(cancelable);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            fragment.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            fragment.dismissListener = listener;
            return this;
        }

        /** The context must be a FragmentActivity, whose fragment manager shows the dialog. */
        public DialogFragment show() {
            // A plain Context, such as the application context, makes this cast throw
            // ClassCastException. The null tag registers the dialog under no name, so it cannot be
            // found by tag later.
            fragment.show(((FragmentActivity) context).getSupportFragmentManager(), null);
            return fragment;
        }
    }
}
