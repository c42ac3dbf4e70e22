/*
 * Builds and immediately shows AndroidX AlertDialogs that carry a title, a message and one
 * positive button labelled from UiResources.Strings.POSITIVE_BUTTON. The fixed-content entry
 * points pick title and message resources and pass them to the resource-id builders. The text
 * variants take ready strings instead. No method returns the dialog, so callers can react only
 * through the optional dismiss and click listeners.
 */
package com.selvedex.uikit.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

public class DialogUtils {
    public static void showDefaultDialog(Context context) {
        showDialogWithResIds(context, UiResources.Strings.DEFAULT_DIALOG_TITLE, UiResources.Strings.DEFAULT_DIALOG_MESSAGE);
    }

    public static void showSecondaryDialog(Context context) {
        showDialogWithResIds(context, UiResources.Strings.SECONDARY_DIALOG_TITLE, UiResources.Strings.SECONDARY_DIALOG_MESSAGE);
    }

    public static void showSimpleDialog(Context context) {
        // Routes through the dismiss-listener variant with a null listener, so it shares the
        // simple title and message resources.
        showDialogWithDismissListener(context, null);
    }

    public static void showDialogWithDismissListener(Context context, DialogInterface.OnDismissListener onDismissListener) {
        showDialogWithResIdsAndDismiss(context, UiResources.Strings.SIMPLE_DIALOG_TITLE, UiResources.Strings.SIMPLE_DIALOG_MESSAGE, onDismissListener);
    }

    public static void showDialogWithResIds(Context context, @StringRes int titleResId, @StringRes int messageResId) {
        // The positive button gets no click listener, so pressing it only closes the dialog, which
        // is standard AlertDialog button behaviour.
        new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId).setPositiveButton(UiResources.Strings.POSITIVE_BUTTON, null).show();
    }

    public static void showDialogWithResIdsAndDismiss(Context context, @StringRes int titleResId, @StringRes int messageResId, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId).setOnDismissListener(onDismissListener).setPositiveButton(UiResources.Strings.POSITIVE_BUTTON, null).show();
    }

    public static void showDialogWithResIdsAndActions(Context context, @StringRes int titleResId, @StringRes int messageResId, DialogInterface.OnDismissListener onDismissListener, DialogInterface.OnClickListener positiveListener) {
        // Only this variant forwards positiveListener to the button, so the caller hears the
        // button press as well as the dismissal through onDismissListener.
        new AlertDialog.Builder(context).setTitle(titleResId).setMessage(messageResId).setOnDismissListener(onDismissListener).setPositiveButton(UiResources.Strings.POSITIVE_BUTTON, positiveListener).show();
    }

    public static void showDialogWithText(Context context, String title, String message) {
        // Takes literal strings rather than resource ids; otherwise it matches
        // showDialogWithResIds.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(UiResources.Strings.POSITIVE_BUTTON, null).show();
    }

    public static void showDialogWithTextAndDismiss(Context context, String title, String message, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setOnDismissListener(onDismissListener).setPositiveButton(UiResources.Strings.POSITIVE_BUTTON, null).show();
    }
}
