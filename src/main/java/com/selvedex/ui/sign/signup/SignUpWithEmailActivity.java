/*
 * Runs the sign-up screen where a user types an email address, confirms it in a dialog and hands
 * it to a ResendEmailPresenter to create the account. Typing clears any error state and enables
 * the create button only for non-empty text, while the create button or the keyboard's Go action
 * validates the trimmed input first. The presenter reports back through onSignUpSuccess or
 * onSignUpError, which restore the input controls and either open ActivateAccountActivity or run a
 * handler looked up by error code. A keyboard listener swaps between two constraint sets so the
 * layout rearranges while the soft keyboard is shown.
 */
package com.selvedex.ui.sign.signup;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.attofficeathand.android.R;
import com.appdynamics.eumagent.runtime.c_2;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.ui.sign.SignInHelper;
import com.selvedex.ui.sign.SignInAnalytics;
import com.selvedex.ui.sign.common.SignInErrorDialogs;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.activity.WebViewActivity;
import com.selvedex.uikit.base.analytics.ScreenEvent;
import com.selvedex.uikit.base.analytics.ScreenEvents;
import com.selvedex.uikit.os.VibratorUtil;
import com.selvedex.uikit.util.AlertDialogs;
import com.selvedex.uikit.util.HtmlUtils;
import com.selvedex.uikit.util.KeyboardUtils;
import com.selvedex.widgets.util.DeviceUtils;
import com.selvedex.widgets.text.CleanableEditText;

import java.util.HashMap;
import java.util.Map;

public class SignUpWithEmailActivity extends AbstractBaseActivity
        implements ScreenTrackable, ActivateAccountCallbacks, KeyboardUtils.KeyboardVisibilityListener {

    /**
     * Layout used while the soft keyboard is visible; it is cloned from a separate layout
     * resource, so it needs no inflated views.
     */
    private final ConstraintSet keyboardConstraints = new ConstraintSet();
    /**
     * Layout used when the keyboard is hidden, captured from the inflated container so it can be
     * restored after keyboardConstraints was applied.
     */
    private final ConstraintSet defaultConstraints = new ConstraintSet();
    /**
     * Maps error codes to handlers; codes with no entry fall back to the general error dialog in
     * onSignUpError.
     */
    private final Map<EUIControllerCommonErrorCode, ErrorHandler> errorHandlers = new HashMap<>();

    /**
     * Trimmed input from the last create attempt, stored even when invalid and later passed to the
     * success analytics event.
     */
    private String email;
    private TextView signOrView;
    private CleanableEditText emailEditor;
    private TextView invalidMessageView;
    private Button createButton;
    private ResendEmailPresenter presenter;
    private ConstraintLayout signupContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.screen_portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        keyboardConstraints.clone(this, R.layout.signup_with_email_activity_with_soft_keyboard);
        setContentView(R.layout.signup_with_email_activity);
        signupContainer = (ConstraintLayout) findViewById(R.id.signup_container);
        // Must follow setContentView and the container lookup, because it copies the constraints
        // of the views just inflated.
        defaultConstraints.clone(signupContainer);
        setConfigOption(new ActivityConfigOption(1));

        signOrView = (TextView) findViewById(R.id.sign_or_view);
        emailEditor = (CleanableEditText) findViewById(R.id.email_editor);
        invalidMessageView = (TextView) findViewById(R.id.invalid_msg);
        createButton = (Button) findViewById(R.id.create_button);

        setupEmailInput();
        setupLegalTerms();
        setupContainerClick();
        presenter = new ResendEmailPresenter(this);

        KeyboardUtils.registerKeyboardListener(this, this);
        initErrorHandlers();
    }

    @Override
    public void onDestroy() {
        // Once cleared, any later error callback falls through to the general error branch instead
        // of a specific handler.
        clearErrorHandlers();
        KeyboardUtils.unregisterKeyboardListener(this);
        super.onDestroy();
    }

    /**
     * Re-enables the editor and button that confirmEmail disabled, so the user can retry whatever
     * the outcome.
     */
    @Override
    public void onSignUpError(EUIControllerCommonErrorCode errorCode) {
        hideProgressDialog();
        emailEditor.setEnabled(true);
        setCreateButtonEnabled(true);

        // For example EMAIL_ALREADY_EXIST runs EmailExistsHandler; a code not put in
        // initErrorHandlers logs a generic sign-up error and shows the general dialog.
        if (errorHandlers.containsKey(errorCode)) {
            errorHandlers.get(errorCode).run();
        } else {
            SignInAnalytics.logSignUpError();
            SignInErrorDialogs.showGeneralError(this);
        }
    }

    @Override
    public void onSignUpSuccess() {
        hideProgressDialog();
        // Passing false means no admin confirmation is needed; AdminConfirmHandler takes the same
        // path with true.
        startActivateAccount(false);
        SignInAnalytics.logSignUpSuccess(email);
        finish();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        setSignOrViewVisible(!keyboardVisible);
        setLegalTermsBackground(keyboardVisible);

        // The transition must start before the constraints change so the move between the two
        // layouts is animated rather than instant.
        TransitionManager.beginDelayedTransition(signupContainer);
        if (keyboardVisible) {
            keyboardConstraints.applyTo(signupContainer);
        } else {
            defaultConstraints.applyTo(signupContainer);
        }
    }

    /**
     * Click handler for the create button and the sign-in link; other view ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_button:
                onCreateClicked();
                break;
            case R.id.sign_or_view:
                SignInHelper.startSignIn(this);
                break;
        }
    }

    @Override
    public ScreenInfo getAnalyticsPage() {
        return new ScreenInfo("Authentication", "Email Address");
    }

    /**
     * Reads the email from the editor again rather than from the email field; the editor is
     * disabled during sign-up, so the text matches the value sent in confirmEmail.
     */
    private void startActivateAccount(boolean needAdminConfirm) {
        Intent intent = new Intent(this, ActivateAccountActivity.class);
        intent.putExtra("Email",
                        emailEditor.getEditableText().toString().trim());
        intent.putExtra("NEED_ADMIN_CONFIRM", needAdminConfirm);
        startActivity(intent);
    }

    private void initErrorHandlers() {
        errorHandlers.put(EUIControllerCommonErrorCode.EMAIL_INVALID, new InvalidEmailHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.EMAIL_ALREADY_EXIST, new EmailExistsHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.EMAIL_ADMIN_CONFIRM_REQUIRED, new AdminConfirmHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.NETWORK_NOT_AVAILABLE, new NetworkUnavailableHandler());
        errorHandlers.put(EUIControllerCommonErrorCode.NETWORK_TIME_OUT, new NetworkTimeOutHandler());
    }

    private void clearErrorHandlers() {
        errorHandlers.clear();
    }

    private void setupEmailInput() {
        emailEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // setEmailValid(true) enables the button, and the next line then overrides that by
            // emptiness: after deleting the last character the button ends up disabled, after
            // typing one it ends up enabled.
            @Override
            public void afterTextChanged(Editable s) {
                setEmailValid(true);
                setCreateButtonEnabled(!s.toString().isEmpty());
            }
        });

        emailEditor.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Only IME_ACTION_GO is consumed; returning false for other actions leaves them to the default
     * editor handling.
     */
    private boolean onEditorAction(TextView textView, final int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            onCreateClicked();
            return true;
        }
        return false;
    }

    private void setupLegalTerms() {
        TextView termsView = (TextView) findViewById(R.id.sign_legal_terms_and_privacy_policy_view);
        // The terms view may be missing from this layout, in which case there is nothing to set
        // up.
        if (termsView == null) {
            return;
        }

        // The notice is a format string filled with the brand name and two link URLs, then parsed
        // as HTML so the links become URLSpan objects.
        CharSequence source = HtmlUtils.fromHtml(String.format(getString(R.string.sign_up_legal_terms_and_privacy_policy_notice),
                                                               getString(R.string.brand_name),
                                                               getString(R.string.sign_in_legal_terms_link),
                                                               getString(R.string.sign_in_privacy_policy_link)));
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        // The span array is taken before the loop, so replacing spans inside linkifySpan does not
        // disturb the iteration.
        URLSpan[] urls = builder.getSpans(0, source.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            linkifySpan(source, builder, span);
        }
        termsView.setText(builder);
        termsView.setMovementMethod(LinkMovementMethod.getInstance());
        if (DeviceUtils.needsLinkAdjustment(this)) {
            DeviceUtils.adjustLinks(termsView);
        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags, so
     * the link opens the in-app WebViewActivity instead of an external handler.
     */
    private void linkifySpan(CharSequence source, SpannableStringBuilder builder,
                             final URLSpan span) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        // The builder was copied from source, so its span offsets index the same characters; the
        // visible link text is passed to the web view screen.
        final String linkText = source.subSequence(start, end).toString();
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(SignUpWithEmailActivity.this, Uri.parse(span.getURL()),
                                  linkText, ScreenEvents.fromUrl(getApplicationContext(), span.getURL()));
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(span);
    }

    private void setupContainerClick() {
        c_2.a(findViewById(R.id.signup_container), (View.OnClickListener) this::onContainerClick);
    }

    /**
     * Tapping empty space in the container hides the keyboard, which in turn triggers
     * onKeyboardVisibilityChanged.
     */
    private void onContainerClick(View view) {
        KeyboardUtils.hideKeyboard(this, emailEditor.getWindowToken());
    }

    /**
     * GONE rather than INVISIBLE, so the sign-in link takes no space while the keyboard is up.
     */
    private void setSignOrViewVisible(boolean visible) {
        signOrView.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    /**
     * Gives the legal text a solid background while the keyboard is shown and a transparent one
     * otherwise.
     */
    private void setLegalTermsBackground(boolean keyboardVisible) {
        TextView legal = (TextView) findViewById(R.id.sign_legal_terms_and_privacy_policy_view);
        legal.setBackgroundColor(keyboardVisible? ContextCompat.getColor(this, R.color.colorPaletteBgIV) :
                                 ContextCompat.getColor(this, android.R.color.transparent));
    }

    private void setCreateButtonEnabled(boolean enabled) {
        createButton.setEnabled(enabled);
    }

    /**
     * With false it shakes, vibrates and shows the error message; with true it only resets the
     * tint and hides the message. Either way the button state follows the flag, so an invalid
     * email leaves the button disabled until the text changes.
     */
    private void setEmailValid(boolean valid) {
        if (!valid) {
            VibratorUtil.getInstance().vibrate(100L, 10);
            AnimatorSet bouncerAnimation = new AnimatorSet();
            // The editor moves 0, 40, -40, 0 pixels while the message moves the opposite way, both
            // over 300 ms with a bounce interpolator.
            ObjectAnimator animation1 = ObjectAnimator.ofFloat(emailEditor, "translationX",
                                                               0, 40, -40, 0);
            ObjectAnimator animation2 = ObjectAnimator.ofFloat(invalidMessageView, "translationX",
                                                               0, -40, 40, 0);
            bouncerAnimation.play(animation1).with(animation2);
            bouncerAnimation.setDuration(300);
            bouncerAnimation.setInterpolator(new BounceInterpolator());
            bouncerAnimation.start();

            emailEditor.requestFocus(); // Shows cursor
            // Sends a hover event on the editor after the failed check.
            emailEditor.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }

        ViewCompat.setBackgroundTintList(emailEditor, ColorStateList.valueOf(
                ContextCompat.getColor(getApplicationContext(), valid? R.color.colorPalettePrimary : R.color.colorPaletteAlert)
        ));
        invalidMessageView.setVisibility(valid? View.GONE : View.VISIBLE);

        setCreateButtonEnabled(valid);
    }

    /**
     * The click is logged to analytics whether or not the email passes validation.
     */
    private void onCreateClicked() {
        final String input = emailEditor.getEditableText().toString().trim();
        this.email = input;
        // A valid address goes to a confirm dialog titled with the address itself; an invalid one
        // only triggers the shake and error message.
        if (presenter.isValidEmail(input)) {
            new AlertDialog.Builder(this)
                .setTitle(input)
                .setMessage(getString(R.string.confirm_email_address))
                .setPositiveButton(R.string.confirm_capital,
                                   (dialog, which) -> confirmEmail(input, dialog, which))
                .setNegativeButton(R.string.cancel_capital,
                                   (dialog, which) -> SignUpWithEmailActivity.onConfirmCancelled(dialog, which))
                .setOnCancelListener(SignUpWithEmailActivity::onConfirmDismissed)
                .show();
            trackConfirmDialog();
        } else {
            setEmailValid(false);
        }

        SignInAnalytics.logCreateAccountClicked();
    }

    /**
     * Starts the sign-up and locks the editor and button behind a progress dialog until
     * onSignUpSuccess or onSignUpError runs.
     */
    private void confirmEmail(final String input, @SuppressWarnings("unused") DialogInterface dialog,
                              @SuppressWarnings("unused") int which) {
        presenter.signUp(input);
        emailEditor.setEnabled(false);
        setCreateButtonEnabled(false);
        showProgressDialog();
        SignInAnalytics.logConfirmEmail(true);
    }

    /**
     * Cancelling with the button and dismissing the dialog by other means both log the
     * confirmation as false.
     */
    private static void onConfirmCancelled(DialogInterface dialog, @SuppressWarnings("unused") int which) {
        dialog.dismiss();
        SignInAnalytics.logConfirmEmail(false);
    }

    private static void onConfirmDismissed(@SuppressWarnings("unused") DialogInterface dialog) {
        SignInAnalytics.logConfirmEmail(false);
    }

    private void trackConfirmDialog() {
        trackScreen(new ScreenEvent("Authentication", "Confirm Email Address Dialog"));
    }

    /**
     * Base handler with an empty run; subclasses are inner classes so they can call the activity's
     * own methods.
     */
    private class ErrorHandler {
        public void run() { }
    }

    /**
     * Logs a network error and shows the shared network-unavailable alert.
     */
    private class NetworkUnavailableHandler extends ErrorHandler {
        @Override
        public void run() {
            SignInAnalytics.logSignUpNetworkError();
            AlertDialogs.showNetworkUnavailable(SignUpWithEmailActivity.this);
        }
    }

    /**
     * Logs the same network error event as the unavailable case but shows a timeout-specific
     * alert.
     */
    private class NetworkTimeOutHandler extends ErrorHandler {
        @Override
        public void run() {
            SignInAnalytics.logSignUpNetworkError();
            AlertDialogs.showAlert(SignUpWithEmailActivity.this,
                           R.string.sign_up_error_account_creation_failed_title,
                           R.string.sign_up_error_account_creation_time_out_message);
        }
    }

    /**
     * Reuses the local invalid-email feedback for addresses that only the sign-up request
     * rejected.
     */
    private class InvalidEmailHandler extends ErrorHandler {
        @Override
        public void run() {
            setEmailValid(false);
        }
    }

    /**
     * Offers to switch to sign-in; OK starts the sign-in screen, Cancel leaves the user on this
     * screen with the input re-enabled.
     */
    private class EmailExistsHandler extends ErrorHandler {
        @Override
        public void run() {
            new AlertDialog.Builder(SignUpWithEmailActivity.this)
                .setTitle(R.string.account_already_exist)
                .setMessage(R.string.account_exist_sign_in)
                .setPositiveButton(R.string.ok,
                                   (dialog, which) -> onConfirmExisting(dialog, which))
                .setNegativeButton(R.string.cancel,
                                   (dialog, which) -> onCancelExisting(dialog, which))
                .show();
        }

        private void onConfirmExisting(DialogInterface dialog,
                                       @SuppressWarnings("unused") int which) {
            dialog.dismiss();
            SignInHelper.startSignIn(SignUpWithEmailActivity.this);
        }

        private void onCancelExisting(DialogInterface dialog,
                                      @SuppressWarnings("unused") int which) {
            dialog.dismiss();
        }
    }

    /**
     * Treats this error code as a path forward: it opens the activation screen with admin
     * confirmation required and closes this screen.
     */
    private class AdminConfirmHandler extends ErrorHandler {
        @Override
        public void run() {
            startActivateAccount(true);
            finish();
        }
    }
}
