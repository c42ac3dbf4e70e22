/*
 * Tells a newly registered user to activate the account and lets them ask for the activation email
 * again. The address and whether an administrator must confirm come from the intent in
 * onParseIntent; they fill the email text and pick which tip text is shown. Tapping the underlined
 * resend link opens a confirmation dialog. Confirming shows a progress dialog and calls
 * ResendEmailPresenter with the stored email, and the outcome comes back through
 * onResendEmailSuccess or showResendError. Both of those hide the progress dialog first.
 */
package com.selvedex.ui.sign.signup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.screen.ScreenTrackable;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.ui.sign.SignInAnalytics;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.TextUtils2;
import com.selvedex.uikit.utils.ToastHelper;

/**
 * Screen that asks the user to activate the account and lets them resend the email
 */
public class ActivateAccountActivity extends AbstractBaseActivity implements ActivateAccountCallbacks, ScreenTrackable {

    private ResendEmailPresenter resendPresenter;

    private String email;

    private boolean needAdminConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_your_account_activity);
        applyConfigOption(new ActivityConfigOption(1));
        // These binds read email and needAdminConfirm, so onParseIntent must already have filled
        // them at this point.
        bindEmailAddress((TextView) findViewById(R.id.email_address));
        bindResendLink((TextView) findViewById(R.id.resend_email));
        bindTipsText((TextView) findViewById(R.id.tips), needAdminConfirm);

        // Created after the views are bound; resend requests go through it only after the user
        // confirms the dialog.
        resendPresenter = new ResendEmailPresenter(this);
    }

    @Override
    protected void onParseIntent(Intent intent) {
        super.onParseIntent(intent);
        if (intent != null) {
            email = intent.getStringExtra("Email");
            needAdminConfirm = intent.getBooleanExtra("NEED_ADMIN_CONFIRM", false);
        }
    }

    @Override
    public void showResendError(EUIControllerCommonErrorCode errorCode) {
        hideProgressDialog();
        // An EMAIL_ADMIN_CONFIRM_REQUIRED code shows the same "email sent" toast as success. A
        // missing network also records an analytics event, and any other code shows the generic
        // cannot-resend dialog.
        switch (errorCode) {
            case NETWORK_NOT_AVAILABLE:
                SignInAnalytics.trackNetworkNotAvailable();
                AlertDialogs.showNetworkErrorDialog(this);
                break;
            case EMAIL_ADMIN_CONFIRM_REQUIRED:
                ToastHelper.showToast(this, R.string.email_sent);
                break;
            default:
                AlertDialogs.showAlertDialogFromRes(this, R.string.cannot_resend_email, R.string.cannot_resend_email_body);
                break;
        }
    }

    @Override
    public void onResendEmailSuccess() {
        hideProgressDialog();
        ToastHelper.showToast(this, R.string.email_sent);
    }

    @Override
    public ScreenInfo getAnalyticsPage() {
        return new ScreenInfo("Authentication", "Activate Account");
    }

    private void bindEmailAddress(TextView emailTextView) {
        // Leaves the layout's text untouched when no email arrived or the view is missing.
        if (TextUtils.isEmpty(email) || emailTextView == null) {
            return;
        }
        emailTextView.setText(email);
    }

    private void bindResendLink(TextView resendTextView) {
        if(resendTextView != null) {
            SpannableString styledTitle = new SpannableString(getString(R.string.resend_email));
            // The underline spans the whole string, from index 0 to its length.
            styledTitle.setSpan(new UnderlineSpan(), 0, styledTitle.length(), 0);
            resendTextView.setText(styledTitle);
            com.appdynamics.eumagent.runtime.c_2.a(resendTextView, (View.OnClickListener) view -> onResendClicked(view));
        }
    }

    private void onResendClicked(View v) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.resend_email_confirmation)
                .setMessage(R.string.resend_email_dialog_body)
                .setPositiveButton(R.string.resend_capital, (dialog, which) -> {
                    // The dialog and button index are not used; every confirm triggers one resend.
                    onResendConfirmed(dialog, which);
                })
                .setNegativeButton(R.string.cancel_capital, null)
                .show();
    }

    private void onResendConfirmed(DialogInterface dialog, int which) {
        showProgressDialog();
        // Sends the email from the intent, which may be null if the extra was absent.
        resendPresenter.resendEmail(email);
    }

    private void bindTipsText(TextView tipsTextView, boolean hasAdminConfirm) {
        if (tipsTextView != null) {
            // When administrator confirmation is needed, the tip shows the request-sent text
            // filled with the brand name. Otherwise it shows the formatted check-your-email text.
            if (hasAdminConfirm) {
                tipsTextView.setText(getString(R.string.request_sent_description, getString(R.string.brand_name)));
            } else {
                TextUtils2.setFormattedText(tipsTextView, R.string.check_your_email);
            }
        }
    }
}
