/*
 * Shows an alert dialog that edits the text of a TextField, passed in the fragment arguments,
 * inside a caller-chosen layout. onCreate restores the field before onCreateDialog uses it.
 * Confirm stores the typed text in the field and reports onConfirmed to the inherited listener.
 * The cancel button, a back press, or blank text when blanks are not allowed all end in onCancel,
 * which reports onCancelled.
 */
package com.selvedex.uikit.base.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.selvedex.uikit.base.field.TextField;

import app.resources6.ResourceIds7;

/** Edits a TextField's text in the given layout; confirm writes the text into the field and reports it. */
public class TextInputDialogFragment extends FieldDialogFragment {
    private static final String FIELD_ARG = "TEXT_FIELD";
    private static final String LAYOUT_ARG = "LAYOUT";
    private static final String ALLOW_EMPTY_ARG = "ALLOW_EMPTY";

    private TextField field;

    /**
     * All options travel in the arguments Bundle, so they come back when the system recreates the
     * fragment; putSerializable needs the field to be Serializable.
     */
    public static TextInputDialogFragment newInstance(TextField field, int layoutRes, boolean allowEmpty) {
        Bundle args = new Bundle();
        args.putSerializable(FIELD_ARG, field);
        args.putInt(LAYOUT_ARG, layoutRes);
        args.putBoolean(ALLOW_EMPTY_ARG, allowEmpty);
        TextInputDialogFragment fragment = new TextInputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that the field is set before onCreateDialog runs.
        field = (TextField) requireArguments().getSerializable(FIELD_ARG);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled(field);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(requireArguments().getInt(LAYOUT_ARG), null, false);
        EditText input = findEditText(root);
        // When the layout holds no EditText, one is appended to its root, which then has to be a
        // ViewGroup.
        if (input == null) {
            input = new EditText(getContext());
            ((ViewGroup) root).addView(input);
        }
        input.setText(field.getText());
        // A final copy, because the lambda below cannot capture input, which is reassigned above.
        final EditText editText = input;
        final boolean allowEmpty = requireArguments().getBoolean(ALLOW_EMPTY_ARG);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(root)
                .setNegativeButton(ResourceIds7.cancel, (dialog, which) -> dialog.cancel())
                .setPositiveButton(ResourceIds7.confirm, (dialog, which) -> {
                    String text = editText.getText().toString();
                    // With allowEmpty false, blank text is treated as a cancel: dialog.cancel()
                    // leads to onCancel, so the listener gets onCancelled and the field keeps its
                    // old text. Example: empty text gives onCancelled, while a single space is not
                    // empty for TextUtils.isEmpty and is saved.
                    if (!allowEmpty && TextUtils.isEmpty(text)) {
                        dialog.cancel();
                        return;
                    }
                    field.setText(text);
                    if (listener != null) {
                        listener.onConfirmed(field);
                    }
                });
        // A title resource of 0 or below leaves the dialog without a title.
        if (field.getTitleRes() > 0) {
            builder.setTitle(field.getTitleRes());
        }
        return builder.create();
    }

    @Nullable
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
