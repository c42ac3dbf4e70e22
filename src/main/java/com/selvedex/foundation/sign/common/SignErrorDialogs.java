/*
 * Builds and shows the AlertDialogs that the sign-in and sign-up screens use for account,
 * credential, brand, timeout and generic failures. Each method takes a Context; the show methods
 * display a dialog at once, and the create methods return it unshown so the caller decides when to
 * show it. The locked, timeout and sign-in-failed show methods just call their create
 * counterparts. Contact-support buttons call SignNavigation.openCareSupport, the sign-in-required
 * dialog restarts sign-in, and no state is kept between calls.
 */
package com.selvedex.foundation.sign.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.Brand;
import com.selvedex.foundation.sign.SignNavigation;

import app.resources3.AppConfig;

public class SignErrorDialogs {
    /**
     * Takes the listener's dialog and button arguments plus the context, so a lambda can forward
     * the click; it ignores the dialog and button index and only opens support.
     */
    private static void contactSupport(DialogInterface dialog, int which, @NonNull Context context) {
        SignNavigation.openCareSupport(context);
    }

    public static void showAccountLockedDialog(@NonNull final Context context) {
        createAccountLockedDialog(context).show();
    }

    public static void showCredentialsInUseDialog(@NonNull final Context context) {
        // The full app name is passed as a format argument to the mismatch message. Close has a
        // null listener, so that button only dismisses.
        new AlertDialog.Builder(context)
                .setTitle(R.string.credentials_already_in_use)
                .setMessage(context.getString(R.string.sign_in_account_mismatch_error, context
                        .getString(R.string.full_app_name)))
                .setPositiveButton(R.string.contact_support, (dialog, which) -> contactSupport(dialog, which, context))
                .setNegativeButton(R.string.close, null)
                .show();
    }

    public static void showBrandUnsupportedDialog(@NonNull final Context context) {
        // String.format fills the template with the full app name first and the dynamic brand name
        // second, so the template's placeholders must follow that order.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_in_error_failed_title))
                .setMessage(String.format(context.getString(R.string.sign_in_error_brand_unsupported), context.getString(R.string.full_app_name), context.getString(R.string.dynamic_brand_name)))
                .setPositiveButton(context.getString(R.string.close), null)
                .show();
    }

    /**
     * The dialog is shown directly; OK only dismisses, and Contact support opens care support.
     */
    public static void showAccountCreationFailedDialog(@NonNull final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_up_error_account_creation_failed_title))
                .setMessage(context.getString(R.string.sign_up_error_account_creation_failed_message))
                .setNegativeButton(context.getString(R.string.ok), null)
                .setPositiveButton(context.getString(R.string.contact_support), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SignNavigation.openCareSupport(context);
                    }
                })
                .show();
    }

    public static void showSignInRequiredDialog(@NonNull final Context context) {
        // Starts from the dynamic brand name and swaps in a brand-specific string for two
        // configured brands. Any other AppConfig.brand keeps the dynamic name, and the same name
        // fills both the title and the message.
        String brandName = context.getString(R.string.dynamic_brand_name);
        if (AppConfig.brand == Brand.ATT) {
            brandName = context.getString(R.string.office_at_hand);
        } else if (AppConfig.brand == Brand.TELUS) {
            brandName = context.getString(R.string.biz_connect);
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_in_with_account_is_required, brandName))
                .setMessage(context.getString(R.string.please_sign_in_with_account_to_continue, brandName))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // OK starts sign-in again rather than only dismissing.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SignNavigation.startSignIn(context);
                    }
                })
                .show();
    }

    public static void showNonRcAccountDialog(@NonNull final Context context) {
        // Unlike the brand-unsupported dialog, this template is filled with app_name rather than
        // full_app_name, followed by the dynamic brand name.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_in_error_failed_title))
                .setMessage(String.format(
                        context.getString(R.string.sign_in_error_rc_account_unsupported),
                        context.getString(R.string.app_name),
                        context.getString(R.string.dynamic_brand_name)
                ))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // OK finishes the host screen by casting the context to Activity, so callers
                    // must pass an Activity here.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity)context).finish();
                    }
                }).show();
    }

    public static void showRequestTimeoutDialog(@NonNull final Context context) {
        createRequestTimeoutDialog(context).show();
    }

    public static void showSignInFailedDialog(@NonNull final Context context) {
        createSignInFailedDialog(context).show();
    }

    @NonNull
    public static AlertDialog createAccountLockedDialog(@NonNull final Context context) {
        // The brand name is formatted into the message before building, because the dialog is
        // returned unshown and the caller may show it later.
        String content = String.format(
                context.getString(R.string.sign_in_error_account_locked),
                context.getString(R.string.dynamic_brand_name));

        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_in_error_account_locked_title))
                .setMessage(content)
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.contact_support), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SignNavigation.openCareSupport(context);
                    }
                }).create();
    }

    @NonNull
    public static AlertDialog createRequestTimeoutDialog(@NonNull final Context context) {
        // With a null title the dialog shows only the timeout message and a single OK button that
        // dismisses.
        return new AlertDialog.Builder(context)
                .setTitle(null)
                .setMessage(R.string.sign_in_error_request_timeout)
                .setPositiveButton(context.getString(R.string.ok), null)
                .create();
    }

    @NonNull
    public static AlertDialog createSignInFailedDialog(@NonNull final Context context) {
        // Returns the generic failure dialog unshown, with a Contact support button and a Close
        // button that only dismisses.
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_in_error_failed_title))
                .setMessage(context.getString(R.string.sign_in_error_unknown))
                .setNegativeButton(context.getString(R.string.close), null)
                .setPositiveButton(context.getString(R.string.contact_support), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SignNavigation.openCareSupport(context);
                    }
                }).create();
    }

    @NonNull
    public static AlertDialog createAuthCodeFailedDialog(@NonNull final Context context) {
        // Has only an OK button that dismisses; unlike the other failure dialogs, it has no route
        // to support.
        return new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sign_in_error_failed_title))
                .setMessage(context.getString(R.string.sign_in_via_auth_code_failed_message))
                .setPositiveButton(context.getString(R.string.ok), null)
                .create();
    }
}
