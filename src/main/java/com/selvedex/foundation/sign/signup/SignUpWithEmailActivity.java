/*
 * Shows the email signup screen, which also offers a Google sign-up button and a link to sign in.
 * onCreate binds the views and creates an EmailSignupController with this activity as its view.
 * Submitting an email validates it, asks for confirmation in a dialog, then calls signup with the
 * UTM parameters; the controller answers through onSignupSuccess, which opens the activation
 * screen, or onSignupError, which dispatches on the error code through the errorHandlers map. The
 * Google button goes through the controller to openAuthUrl in a custom tab. onDestroy clears the
 * handlers and releases the controller's shared delegate.
 */
package com.selvedex.foundation.sign.signup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import analytics.TrackingEvent;
import aldanix.AldaNix;
import com.attofficeathand.android.R;
import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.common.banner.BannerController;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.sign.SignNavigation;
import com.selvedex.foundation.sign.SignTracker;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.foundation.sign.common.SignErrorDialogs;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.customtabs.CustomTabsManager;
import com.selvedex.uikit.os.VibratorUtilsKt;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.HtmlTextUtils;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.TextViewExtensionsKt;
import com.selvedex.widgets.text.CleanableEditText;

import java.util.EnumMap;
import java.util.Map;

import app.crumb.ModelProvider;

public class SignUpWithEmailActivity extends AbstractBaseActivity implements SignUpWithEmailView, KeyboardUtil.VisibilityListener,
        View.OnClickListener, ModelProvider {
    public static final String MEETING_PARAMS_EXTRA = "EXTRA_MEETING_PARAMS";
    private static final String EMAIL_TYPE = "email";
    private static final String ANDROID_SOURCE = "android";
    /**
     * Filled in onCreate and cleared in onDestroy. Codes without an entry fall through to the
     * generic account-creation-failed dialog in onSignupError.
     */
    private final Map<EUIControllerCommonErrorCode, ErrorHandler> errorHandlers = new EnumMap<>(EUIControllerCommonErrorCode.class);
    /**
     * The last trimmed address submitted. It is set before validation so that
     * DomainNotAllowedHandler and the success tracking see the address that was actually sent.
     */
    private String email;
    private EmailSignupController signupPresenter;
    private CleanableEditText emailEditor;
    private Button createButton;
    private TextView invalidMsg;
    private TextView signOrView;
    private CustomTabsManager customTabs;
    private CardView signUpWithGoogleView;
    /**
     * Read from the intent and may be null. onConfirmEmail replaces null with a default, which
     * onSignupSuccess and AdminConfirmHandler then forward to the activation screen.
     */
    private RcUtmParam rcUtmParam;
    private ConstraintLayout signupContainer;

    private void updateCreateButton(boolean enable) {
        createButton.setEnabled(enable);
        // Text color follows the enabled state so the button looks disabled whenever it cannot be
        // tapped.
        int color = getColor(enable ? R.color.colorNeutralF01 : R.color.colorDisabledF01);
        createButton.setTextColor(color);
    }


    private void navigateToActivateAccount(boolean needAdminConfirm, RcUtmParam rcUtmParam) {
        Intent intent = new Intent(SignUpWithEmailActivity.this, ActivateAccountActivity.class);
        // Reads the editor again rather than the email field. The editor is disabled during
        // signup, so the two match.
        intent.putExtra("Email", emailEditor.getEditableText().toString().trim());
        intent.putExtra("NEED_ADMIN_CONFIRM", needAdminConfirm);
        intent.putExtra("extra_utm_params", rcUtmParam);
        startActivity(intent);
    }

    private void setSignOrViewVisible(boolean visible) {
        signOrView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setClickListeners() {
        signOrView.setOnClickListener(this);
        createButton.setOnClickListener(this);
        signUpWithGoogleView.setOnClickListener(this);
    }

    private void initEmailEditor() {
        emailEditor.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears any invalid styling. That call enables the button, so the next
                // line must come after it to disable the button again when the text is empty.
                setEmailInputState(true);
                updateCreateButton(!s.toString().isEmpty());
            }
        });
        // The IME Go action submits the same way as the create button.
        emailEditor.setOnEditorActionListener(this::onEditorAction);
    }

    private void initErrorHandlers() {
        errorHandlers.put(EUIControllerCommonErrorCode.EMAIL_INVALID, new InvalidEmailHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.EMAIL_ALREADY_EXIST, new AlreadyExistHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.EMAIL_ADMIN_CONFIRM_REQUIRED, new AdminConfirmHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.NETWORK_NOT_AVAILABLE, new NetworkErrorHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.NETWORK_TIME_OUT, new TimeoutHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.EMAIL_DOMAIN_UNSUPPORT, new CompanyEmailHandler());
        // One handler instance serves three codes, all shown as a domain that is not allowed to
        // join.
        DomainNotAllowedHandler domainNotAllowedHandler = new DomainNotAllowedHandler();
        errorHandlers.put(EUIControllerCommonErrorCode.NOT_ALLOW_TO_JOIN_DOMAIN, domainNotAllowedHandler);
        errorHandlers.put(EUIControllerCommonErrorCode.NOT_ALLOW_TO_JOIN_RC_PHOENIX, domainNotAllowedHandler);
        errorHandlers.put(EUIControllerCommonErrorCode.RC_ACCOUNT_NOT_ELIGIBLE_TO_JOIN, domainNotAllowedHandler);
    }

    private void setupSignInLink() {
        TextViewExtensionsKt.setStyledText(
                signOrView,
                getString(R.string.already_have_an_account_sign_in),
                1,
                this::applyLinkColor
        );
    }

    private void applyLinkColor(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(SignUpWithEmailActivity.this, R.color.colorInteractiveF01));
    }

    private void setupContainerClick() {
        // Tapping the background hides the keyboard, which also brings back the sign-in link
        // through onVisibilityChanged.
        findViewById(R.id.signup_container).setOnClickListener(this::hideKeyboard);
    }

    private void hideKeyboard(View v) {
        KeyboardUtil.hideKeyboardFromWindow(this, emailEditor.getWindowToken());
    }

    private void submitEmail() {
        String enteredEmail = emailEditor.getEditableText().toString().trim();
        email = enteredEmail;
        // An invalid address never reaches the server; it only shakes the input. The "entered"
        // tracking event fires in both cases.
        if (signupPresenter.isEmailValid(enteredEmail)) {
            new AlertDialog.Builder(this)
                    .setTitle(enteredEmail)
                    .setMessage(getString(R.string.confirm_email_address))
                    .setPositiveButton(R.string.confirm_capital, (dialog, which) -> onConfirmEmail(enteredEmail, dialog, which))
                    .setNegativeButton(R.string.cancel_capital, SignUpWithEmailActivity::onCancelConfirm)
                    .setOnCancelListener(SignUpWithEmailActivity::onConfirmCancelled)
                    .show();
            trackConfirmDialog();
        } else {
            setEmailInputState(false);
        }
        SignTracker.trackEmailAddressEntered();
    }

    private void setEmailInputState(boolean isInputValid) {
        if (!isInputValid) {
            VibratorUtilsKt.vibrateOneShot((android.os.Vibrator) getSystemService(VIBRATOR_SERVICE), 100L, 10);
            // The editor moves 0, 40, -40, 0 while the error text moves the opposite way, both
            // over 300 ms with a bounce.
            int translationX = 40;
            AnimatorSet animator = new AnimatorSet();
            ObjectAnimator editorAnim = ObjectAnimator.ofFloat(emailEditor, "translationX", 0, translationX, -translationX, 0);
            ObjectAnimator textAnim = ObjectAnimator.ofFloat(invalidMsg, "translationX", 0, -translationX, translationX, 0);
            animator.play(editorAnim).with(textAnim);
            animator.setDuration(300);
            animator.setInterpolator(new BounceInterpolator());
            animator.start();
            emailEditor.requestFocus();
            emailEditor.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
        // Valid input gets the interactive tint, hides the error text and enables the button;
        // invalid input does the reverse.
        int bgTintColorId = isInputValid ? R.color.colorInteractiveF01 : R.color.colorDangerF02;
        ViewCompat.setBackgroundTintList(emailEditor, ColorStateList.valueOf(ContextCompat.getColor(this, bgTintColorId)));
        invalidMsg.setVisibility(isInputValid ? View.GONE : View.VISIBLE);
        updateCreateButton(isInputValid);
    }

    private void onConfirmEmail(String email, DialogInterface dialog, int which) {
        // Without UTM parameters from the intent, a default built from EMAIL_TYPE and
        // ANDROID_SOURCE is stored, so later navigation also gets non-null parameters.
        if (rcUtmParam == null) {
            rcUtmParam = new RcUtmParam("", EMAIL_TYPE, ANDROID_SOURCE, "", "");
        }
        signupPresenter.signup(email, rcUtmParam);
        // Input stays locked and the progress dialog stays up until the controller calls back;
        // onSignupError unlocks them again.
        emailEditor.setEnabled(false);
        updateCreateButton(false);
        showProgressDialog();
        SignTracker.trackEmailConfirmDialog(true);
        SignTracker.identifyEmail(email);
    }

    private static void onCancelConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        SignTracker.trackEmailConfirmDialog(false);
    }

    /**
     * Dismissing with back or outside touch is tracked as a decline, the same as the cancel
     * button.
     */
    private static void onConfirmCancelled(DialogInterface dialog) {
        SignTracker.trackEmailConfirmDialog(false);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitEmail();
            return true;
        }
        return false;
    }

    private void trackConfirmDialog() {
        TrackingEvent event = new TrackingEvent("Authentication", "Confirm Email Address Dialog");
        analytics.Analytics.trackEvent(event);
    }

    private void clearErrorHandlers() {
        errorHandlers.clear();
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // The sign-in link is hidden while the keyboard is open, and the delayed transition
        // animates the layout change.
        setSignOrViewVisible(!isOpen);
        TransitionManager.beginDelayedTransition(signupContainer);
        signOrView.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    @Override
    public void openAuthUrl(String url) {
        Uri uri = Uri.parse(url);
        // The URL comes from the controller's initialization callback or its cache, and it opens
        // through the shared CustomTabsManager.
        CustomTabUtil.open(this, customTabs, uri);
    }

    @Override
    public void showSignInError() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.sign_in_error_failed_title))
                .setMessage(getString(R.string.sign_in_error_unknown))
                .setNegativeButton(getString(R.string.close), null)
                .setPositiveButton(getString(R.string.contact_support), this::onContactSupport)
                .setOnDismissListener(this::onErrorDismissed)
                .create()
                .show();

    }

    @Override
    public void onSignupError(EUIControllerCommonErrorCode errorCode) {
        // Restores the screen before dispatching, so each handler starts from an editable state
        // with an enabled button.
        hideProgressDialog();
        emailEditor.setEnabled(true);
        updateCreateButton(true);
        if (errorHandlers.containsKey(errorCode)) {
            errorHandlers.get(errorCode).run();
        } else {
            SignTracker.trackAccountCreationErrorUnknown();
            SignErrorDialogs.showAccountCreationFailedDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_button: {
                submitEmail();
                break;
            }
            case R.id.sign_or_view: {
                SignNavigation.startSignInShowingSignUp(this, false);
                break;
            }
            case R.id.signUpWithGoogleView:
                // With UTM parameters present, they are handed to SignedInRouter as a start intent
                // before the Google flow begins; with null, only the tracking calls receive them.
                if (rcUtmParam != null) {
                    Intent intent = new Intent();
                    intent.putExtra("rc_utm_parameter", rcUtmParam);
                    SignedInRouter.getInstance().setStartIntent(intent);
                }
                signupPresenter.startGoogleSignIn();
                SignTracker.trackGoogleSignUpTapped();
                SignTracker.trackGoogleUtm(rcUtmParam);
                break;
            default:
                break;
        }
    }

    private void onContactSupport(DialogInterface dialog, int which) {
        SignNavigation.openCareSupport(this);
    }

    private void onErrorDismissed(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen was started without meeting parameters.
        rcUtmParam = getIntent().getParcelableExtra(MEETING_PARAMS_EXTRA);
        // A resource flag decides whether the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.screen_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.signup_with_email_activity);
        signupContainer = findViewById(R.id.signup_container);
        setBannerController(new BannerController(AldaNix.bannerDurationB));
        signOrView = findViewById(R.id.sign_or_view);
        emailEditor = findViewById(R.id.email_editor);
        invalidMsg = findViewById(R.id.invalid_msg);
        createButton = findViewById(R.id.create_button);
        signUpWithGoogleView = findViewById(R.id.signUpWithGoogleView);
        initEmailEditor();
        setupContainerClick();
        // Created after the views are bound, because the controller's constructor registers a
        // delegate whose callbacks reach this activity.
        signupPresenter = new EmailSignupController(this);
        customTabs = new CustomTabsManager();

        KeyboardUtil.addVisibilityListener(this, this);
        initErrorHandlers();
        setupSignInLink();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registrations; release detaches the controller's delegate from the
        // shared initial controller, and CustomTabUtil unbinds the custom tabs manager.
        clearErrorHandlers();
        KeyboardUtil.removeVisibilityListener(this);
        signupPresenter.release();
        CustomTabUtil.unbind(this, customTabs);
        super.onDestroy();
    }

    @Override public void onSignupSuccess() {
        hideProgressDialog();
        // A direct success never needs admin confirmation; only AdminConfirmHandler passes true.
        navigateToActivateAccount(false, rcUtmParam);
        SignTracker.trackSignUpSubmitted(email);
        finish();
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel(
                "Authentication",
                "Email Address"
        );
    }

    /**
     * Action run by onSignupError for one error code.
     */
    private interface ErrorHandler {
        void run();
    }

    private class AdminConfirmHandler implements ErrorHandler {

        @Override
        public void run() {
            // Admin confirmation is treated as a created account that still needs approval, so the
            // activation screen opens with the flag set.
            navigateToActivateAccount(true, rcUtmParam);
            finish();
        }
    }

    private class InvalidEmailHandler implements ErrorHandler {

        @Override
        public void run() {
            setEmailInputState(false);
        }
    }

    private class AlreadyExistHandler implements ErrorHandler {

        @Override
        public void run() {
            new AlertDialog.Builder(SignUpWithEmailActivity.this)
                    .setTitle(R.string.account_already_exist)
                    .setMessage(R.string.account_exist_sign_in)
                    .setPositiveButton(R.string.ok, this::onSignInInstead)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }

        /**
         * Choosing OK sends the user to sign-in while keeping this activity open.
         */
        private void onSignInInstead(DialogInterface dialog, int which) {
            SignNavigation.startSignInShowingSignUp(SignUpWithEmailActivity.this, false);
        }
    }

    private class NetworkErrorHandler implements ErrorHandler {

        @Override
        public void run() {
            // Offline and timeout both record the offline error; only the dialog text differs.
            SignTracker.trackAccountCreationErrorOffline();
            DialogUtils.showSimpleDialog(SignUpWithEmailActivity.this);
        }
    }

    private class TimeoutHandler implements ErrorHandler {

        @Override
        public void run() {
            SignTracker.trackAccountCreationErrorOffline();
            DialogUtils.showDialogWithResIds(SignUpWithEmailActivity.this, R.string.sign_up_error_account_creation_failed_title,
                    R.string.sign_up_error_account_creation_time_out_message);
        }
    }

    private class CompanyEmailHandler implements ErrorHandler {

        @Override
        public void run() {
            DialogUtils.showDialogWithResIds(SignUpWithEmailActivity.this, R.string.company_email_needed,
                    R.string.use_work_email_sign_up);
        }
    }

    private class DomainNotAllowedHandler implements ErrorHandler {

        @Override
        public void run() {
            // The domain comes from the stored email, which submitEmail set before the signup
            // request, so it names the address the server rejected.
            String domain = HtmlTextUtils.getSubstringAfterLastAt(email);
            DialogUtils.showDialogWithText(SignUpWithEmailActivity.this,
                            getString(R.string.sign_up_error_title_can_not_sign_up),
                            getString(R.string.sign_up_error_msg_not_allow_to_join_domain, domain));
        }
    }
}
