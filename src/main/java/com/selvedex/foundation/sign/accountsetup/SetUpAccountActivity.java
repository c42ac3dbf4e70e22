/*
 * Collects company, first name, last name and a password to finish account setup, checks the
 * password locally, and hands the values to a SetUpAccountPresenter that reports back through the
 * AccountSetupView callbacks. onCreate must create the presenter before binding views, because
 * binding asks the presenter whether this is the first account and, if not, fills and locks the
 * company field from it. Submission starts from the Go button or the keyboard's Go action, and
 * both go through submitAccountSetup, which validates the password, checks the network, shows a
 * progress dialog and pushes every field to the presenter. The presenter's callbacks dismiss that
 * dialog: showCountryList closes the screen and showErrorCode shows a failure dialog.
 */
package com.selvedex.foundation.sign.accountsetup;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.XPwdRuleStatus;
import com.selvedex.core.common.RegexUtils;
import com.selvedex.core.common.Validator;
import com.ixlevan.pal.impl.utils.NetworkUtil;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.foundation.sign.accountsetup.selectcountry.CountryInfo;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.widgets.text.DrawableLeftEditText;

import java.util.ArrayList;

import analytics.TrackingEvent;

public class SetUpAccountActivity extends AbstractBaseActivity implements AccountSetupView {

    /**
     * Created in onCreate before bindViews, and holds the entered values once submitAccountSetup
     * copies them in.
     */
    private SetUpAccountPresenter presenter;
    private DrawableLeftEditText companyEditText;
    private DrawableLeftEditText firstNameEditText;
    private DrawableLeftEditText lastNameEditText;
    private DrawableLeftEditText passwordEditText;
    /**
     * Visible only while the password has failed validation; any edit to the password hides it
     * again.
     */
    private TextView invalidMessageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_up_account_activity);
        // Locks to portrait only when the resource flag is true; otherwise the orientation is left
        // to the system.
        if (getResources().getBoolean(R.bool.screen_portrait_only)) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initToolbar();
        // Must run before bindViews, since lockCompanyField reads isFirstAccount and getCompany
        // from the presenter.
        createPresenter();
        bindViews();
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.common_central_app_bar_view;
    }

    /**
     * The source is organic by default and viral only when the router's start intent carries a
     * true jump_to_ont_to_one extra; a null start intent or a missing extra both give organic.
     */
    @Override
    public TrackingEvent getAuthInfo() {
        TrackingEvent info = new TrackingEvent(null, "Set Up Your Account");
        Intent intent = SignedInRouter.getInstance().getStartIntent();
        String source = "organic";
        if (intent != null && intent.getBooleanExtra("jump_to_ont_to_one", false)) {
            source = "viral";
        }
        info.addProperty("authType", source);
        return info;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled
    }

    private void createPresenter() {
        presenter = new SetUpAccountPresenter(this);
    }

    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        TextView mTitleTextView = getToolbar().findViewById(R.id.custom_toolbar_title);
        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.set_up_your_account);
    }

    private void bindViews() {
        companyEditText = findViewById(R.id.company_edit_text);
        // Next moves focus from company to first name to last name; only the password field uses
        // Go, which onPasswordEditorAction turns into a submit.
        companyEditText.setTextImeOptions(EditorInfo.IME_ACTION_NEXT);

        firstNameEditText = findViewById(R.id.first_name_edit_text);
        firstNameEditText.setTextImeOptions(EditorInfo.IME_ACTION_NEXT);

        lastNameEditText = findViewById(R.id.last_name_edit_text);
        lastNameEditText.setTextImeOptions(EditorInfo.IME_ACTION_NEXT);

        passwordEditText = findViewById(R.id.password_edit_text);
        passwordEditText.setTextImeOptions(EditorInfo.IME_ACTION_GO);
        passwordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The transformation method is what masks the typed characters.
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());


        invalidMessageView = findViewById(R.id.invalid_msg_view);

        // These three steps use the fields found above, so they run after every findViewById.
        lockCompanyField();
        setupLastNameFocusListener();
        setupPasswordField();
    }

    private void lockCompanyField() {
        // For a first account the company stays editable and empty; otherwise it is prefilled from
        // the presenter, disabled and greyed out, and focus moves to the first name because the
        // company can no longer be typed into.
        if (!presenter.isFirstAccount()) {
            companyEditText.setText(presenter.getCompany());
            companyEditText.setEditTextEnable(false);
            companyEditText.setTextColor(ContextCompat.getColor(this, R.color.colorPaletteOnBgIII300));
            companyEditText.setDrawableLeftViewTextColor(ContextCompat.getColor(this, R.color.colorPalettePrimary));
            firstNameEditText.getEditText().requestFocus();
        }
    }

    private void setupLastNameFocusListener() {
        lastNameEditText.getEditText().setOnFocusChangeListener((v, hasFocus) -> onLastNameFocusChanged(v, hasFocus));
    }

    /**
     * When last name gains focus, the first name field's left label turns the primary color. When
     * it loses focus, the muted color returns only if both name fields are empty, so a filled
     * first or last name keeps the highlight.
     */
    private void onLastNameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            firstNameEditText.setDrawableLeftViewTextColor(ContextCompat.getColor(this, R.color.colorPalettePrimary));
        } else {
            if (TextUtils.isEmpty(lastNameEditText.getText()) && TextUtils.isEmpty(firstNameEditText.getText())) {
                firstNameEditText.setDrawableLeftViewTextColor(ContextCompat.getColor(this, R.color.colorPaletteOnBgIII300));
            }
        }
    }

    private void setupPasswordField() {
        passwordEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error state set by showPasswordValidity(false), so the
                // message only lasts until the user starts correcting the password.
                invalidMessageView.setVisibility(View.GONE);
                passwordEditText.setInvalid(false);
            }
        });


        passwordEditText.getEditText().setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(v, actionId, event));
    }

    /**
     * Only the Go action, the one set on this field in bindViews, submits and is consumed; every
     * other action returns false so the default handling runs.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitAccountSetup();
            return true;
        }
        return false;
    }

    /**
     * Handles the go_button view; clicks from any other id do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_button:
                submitAccountSetup();
                break;

            default:
                break;
        }
    }

    private void submitAccountSetup() {
        // The local password check runs first. With a valid password but no network, nothing is
        // sent and no loading is shown, so the user stays on the form.
        String password = passwordEditText.getText();
        // hide soft keyboard
        KeyboardUtil.hideKeyboardFromWindow(this, passwordEditText.getWindowToken());
        // check password first.
        if (isValidPassword(password)) {
            showPasswordValidity(true);
            // if the network is available
            if (NetworkUtil.hasNetwork(this)) {
                showLoading();
                // Field values reach the presenter only here, read at the moment of submit.
                presenter.setCompany(companyEditText.getText());
                presenter.setFirstName(firstNameEditText.getText());
                presenter.setLastName(lastNameEditText.getText());
                presenter.setPassword(password);
                presenter.submitAccountSetup(null, true, false, true, false, false);
            }
        } else {
            showPasswordValidity(false);
        }
    }

    /**
     * true hides the message and clears the field's invalid mark; false shows both.
     */
    private void showPasswordValidity(boolean valid) {
        invalidMessageView.setVisibility(valid ? View.GONE : View.VISIBLE);
        passwordEditText.setInvalid(!valid);
    }

    /**
     * Check if the password is valid.
     *
     * @return true if valid
     */
    protected boolean isValidPassword(String password) {
        // Matches the password against the pattern from RegexUtils through Validator; being
        // protected, a subclass can replace the rule.
        return Validator.validate(RegexUtils.passwordRegexText(), password);
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void goToNextStep() {
    }

    @Override
    public void showPasswordRules(ArrayList<XPwdRuleStatus> status, boolean fromSubmit) {
        // The password is shown as valid exactly when fromSubmit is true; the rule status list
        // does not change what is shown.
        showPasswordValidity(fromSubmit);
    }

    @Override
    public void showPasswordError() {
        showPasswordValidity(false);
    }

    @Override
    public void onCountrySelected(CountryInfo countryInfo) {
    }

    @Override
    public void showCountryList() {
        // Dismisses the loading shown at submit, closes this screen, then asks the router to query
        // phone account settings with this activity.
        hideProgressDialog();
        finish();
        SignedInRouter.getInstance().queryRcPhoneAccountSettingsIfNeeded(this);
    }

    @Override
    public void showErrorCode(EUIControllerCommonErrorCode errorCode) {
        // Every error code gets the same cannot-finish dialog after the loading is dismissed, and
        // the screen stays open so the user can try again.
        hideProgressDialog();
        DialogUtils.showDialogWithResIds(this, R.string.cannot_finish_account_setup, R.string.cannot_finish_account_setup_message);
    }
}
