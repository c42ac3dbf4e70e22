/*
 * Shows the screen that follows an email signup: the address, a description and title that depend
 * on whether an admin must confirm, and an underlined link that resends the email. The email,
 * admin-confirm flag and UTM parameters are stored by readIntentExtras and used by onCreate, which
 * also creates the signup controller and sends a tracking event. Tapping the link opens a confirm
 * dialog, and confirming shows a progress dialog and calls the controller's signup. The controller
 * reports back through onSignupSuccess or onSignupError, and both hide the progress dialog. The
 * activity also supplies a crumb model and adds a source property to its tracking event.
 */
package com.selvedex.foundation.sign.signup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.common.banner.BannerController;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.sign.SignTracker;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.TextViewExtensionsKt;
import com.selvedex.uikit.utils.ToastUtils;

import aldanix.AldaNix;

import analytics.TrackingEvent;

import app.crumb.ModelProvider;

public class ActivateAccountActivity extends AbstractBaseActivity implements SignUpWithEmailView, ModelProvider {

    private static final String EMAIL_TYPE = "email";
    private static final String PLATFORM_TYPE = "android";
    /**
     * Read from the "Email" extra and possibly null. When null, the address view keeps its layout
     * text and a resend sends null.
     */
    private String email;
    /**
     * Assigned in onCreate, before the resend link can be tapped.
     */
    private EmailSignupController presenter;
    public static final String EXTRA_UTM_PARAMS = "extra_utm_params";
    /**
     * Chooses the title, the description text and the tracking source value, and defaults to false
     * when the extra is absent.
     */
    private boolean needAdminConfirm;
    /**
     * Used only to pick the tracking source in onCreate. Resends build their own fixed UTM values
     * instead.
     */
    private RcUtmParam utmParams;

    /**
     * True shows the request-sent text with the brand name filled in, false shows the formatted
     * check-your-email text, and a null view is skipped.
     */
    private void showSentDescription(TextView tips, boolean showRequestSentText) {
        if (tips != null) {
            if (showRequestSentText) {
                tips.setText(getString(R.string.request_sent_description,
                        getString(R.string.dynamic_brand_name)));
            } else {
                TextViewExtensionsKt.setFormattedText(tips, R.string.check_your_email);
            }
        }
    }

    private void showEmailAddress(final TextView emailAddress) {
        if (!TextUtils.isEmpty(email) && emailAddress != null) {
            emailAddress.setText(email);
        }
    }

    /**
     * Always sends email type, android platform and three empty strings as UTM values, whatever
     * the original UTM parameters were. The progress dialog shown here is hidden in
     * onSignupSuccess or onSignupError.
     */
    private void resendEmail(DialogInterface dialog, int which) {
        showProgressDialog();
        presenter.signup(email, new RcUtmParam(EMAIL_TYPE, PLATFORM_TYPE, "", "", ""));
    }

    private void showResendDialog(View v) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.resend_email_confirmation)
                .setMessage(R.string.resend_email_dialog_body)
                .setPositiveButton(R.string.resend_capital,
                        this::resendEmail
                )
                .setNegativeButton(R.string.cancel_capital, null)
                .show();
    }

    private void setupResendLink(final TextView resendLink) {
        if (resendLink != null) {
            final SpannableString spannable = new SpannableString(getString(R.string.resend_email));
            // The underline covers the whole text, from 0 to its length.
            spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
            resendLink.setText(spannable);
            resendLink.setOnClickListener(this::showResendDialog);
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        if (intent != null) {
            email = intent.getStringExtra("Email");
            needAdminConfirm = intent.getBooleanExtra("NEED_ADMIN_CONFIRM", false);
            utmParams = intent.getParcelableExtra(ActivateAccountActivity.EXTRA_UTM_PARAMS);
        }
    }

    @Override
    public void openAuthUrl(@NonNull String authUrl) {

    }

    @Override
    public void onSignupSuccess() {
        hideProgressDialog();
        ToastUtils.showSuccessToast(this, R.string.email_sent);
    }

    /**
     * EMAIL_ADMIN_CONFIRM_REQUIRED shows the same email-sent toast as success. Offline errors are
     * tracked and shown in a simple dialog, and every other code shows the cannot-resend dialog.
     */
    @Override
    public void onSignupError(EUIControllerCommonErrorCode errorCode) {
        hideProgressDialog();

        switch (errorCode) {
            case EMAIL_ADMIN_CONFIRM_REQUIRED:
                ToastUtils.showSuccessToast(this, R.string.email_sent);
                break;

            case NETWORK_NOT_AVAILABLE:
                SignTracker.trackAccountCreationErrorOffline();
                DialogUtils.showSimpleDialog(this);
                break;

            default:
                DialogUtils.showDialogWithResIds(this, R.string.cannot_resend_email,
                        R.string.cannot_resend_email_body);
                break;
        }
    }

    @Override
    public void showSignInError() {

    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activate_your_account_activity);

        setBannerController(new BannerController(AldaNix.bannerDurationB));

        showEmailAddress((TextView) findViewById(R.id.email_address));
        setupResendLink((TextView) findViewById(R.id.resend_email));
        showSentDescription((TextView) findViewById(R.id.tips), needAdminConfirm);
        // The title matches the description chosen just above: request sent when admin
        // confirmation is needed, otherwise the activate-account title.
        setTitle(needAdminConfirm ? R.string.request_sent : R.string.activate_your_free_account);
        presenter = new EmailSignupController(this);
        // Falls back to "android" only when there are no UTM parameters at all. If the parameters
        // exist but have a null source, null is tracked.
        String source = utmParams != null ? utmParams.getSource() : PLATFORM_TYPE;
        SignTracker.trackWithUtm(email, EMAIL_TYPE, source);
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Authentication", "Activate Account");
    }

    /**
     * Adds a "source" property telling the request-sent case apart from the activate-email case. A
     * null event from the base class is returned unchanged.
     */
    @Override
    public TrackingEvent getAuthInfo() {
        TrackingEvent event = super.getAuthInfo();
        if (event != null) {
            event.getProperties().put("source", needAdminConfirm ? "request sent" : "activate email");
        }
        return event;
    }
}
