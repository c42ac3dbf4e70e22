/*
 * Hosts the web-based sign-in page in a WebView and turns the URLs that page navigates to into
 * native login calls. On create it asks LoginInitialViewModel for a login URL and loads it;
 * overridden URLs are then parsed. An rclogin host carries an auth code or an error, a "t"
 * parameter carries a token, and externalBrowser URLs go to a custom tab or the SSO opener.
 * Results return through the SignErrorView callbacks: errors go to
 * SignActionAndResultHandlePresenter, and onProceedAfterLogin runs the Smb setup check before
 * completing. A JavaScript bridge reports page names, which drive the toolbar layout and the
 * sign-up link.
 */
package com.selvedex.foundation.sign.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.crumb.ModelProvider;

import com.attofficeathand.android.R;
import com.selvedex.common.branding.DynamicAppHelper;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.ICurrentEnvConfiguration;
import com.selvedex.core.common.LoginType;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.thirdparty.DynamicLinkHelper;
import com.selvedex.foundation.sign.SignNavigation;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.foundation.sign.SignTracker;
import com.selvedex.foundation.sign.common.ErrorParser;
import com.selvedex.foundation.sign.common.SignErrorDialogs;
import com.selvedex.foundation.sign.common.SignErrorView;
import com.selvedex.foundation.sign.signup.CustomTabUtil;
import com.selvedex.foundation.smb.SmbNavigation;
import com.selvedex.foundation.smb.SmbSetupViewModel;
import com.selvedex.uikit.base.activity.WebViewActivity;
import com.selvedex.uikit.base.fragment.WebViewFragment;
import com.selvedex.uikit.customtabs.CustomTabsManager;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.IntentUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.view.SoftKeyboardMonitorView;

import kotlin.Pair;
import kotlin.Unit;

public class SignInActivity extends WebViewActivity implements SignErrorView, SignInCallbacks, View.OnClickListener, WebViewFragment.WebViewFragmentListener, ModelProvider {

    private static final String TAG = "SignInActivity";
    /**
     * Compared case-insensitively with the URL host; a URL with this host is always consumed as an
     * OAuth2 result, whether or not it carries a code.
     */
    private static final String RC_LOGIN_HOST = "rclogin";
    /**
     * The name under which WebBridge is exposed to the page's JavaScript in configureFragment.
     */
    private static final String RC_LOGIN_BRIDGE_NAME = "RCLogin";
    /**
     * Page names sent by the page through nativeNavigateTo, compared exactly with targetPage.
     */
    private static final String TOS_PAGE = "tos";
    private static final String HOME_PAGE = "home";

    public static final String EXTRA_NEED_AGE_CHECK = "NEED_AGE_CHECK";
    /**
     * Integer extra read by readStartIntent; it is 0 when absent.
     */
    public static final String EXTRA_START_CAUSE = "START_CAUSE";

    /**
     * Only the value 4 has an effect here: it shows the account-required dialog during onCreate.
     */
    private int startCause;
    /**
     * True only when the SHOW_SIGN_UP extra is set and DynamicLinkHelper does not hide account
     * creation; every sign-up UI path checks it first.
     */
    private boolean showSignUpEntry;

    private SoftKeyboardMonitorView keyboardMonitor;
    private CustomTabsManager customTabsHelper;
    private TextView toolbarTitle;
    private TextView signUpText;

    private SignInPresenter authController;
    private SignActionAndResultHandlePresenter presenter;

    private LoginInitialViewModel loginViewModel;
    private SmbSetupViewModel smbViewModel;

    /**
     * The last page name the web page reported. It is null until the first nativeNavigateTo, so
     * both page checks are false before then. It is written from the bridge thread and read on the
     * UI thread.
     */
    private String targetPage;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The requested layout id is ignored, and sign_in_activity is always inflated.
        super.setContentView(R.layout.sign_in_activity);
    }

    //region Android lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // init
        super.onCreate(savedInstanceState);
        // Both presenters are created before handleIntent and before any WebView callback can
        // reach them.
        presenter = new SignActionAndResultHandlePresenter(this);
        authController = new SignInPresenter(this);
        // Runs before the login URL is requested, so the page is loaded only after session cookies
        // are cleared.
        clearSessionCookies();

        // views
        initToolbar();
        presenter.handleIntent(getIntent());
        keyboardMonitor = findViewById(R.id.soft_keyboard_monitor_view);
        customTabsHelper = new CustomTabsManager();

        // logic
        readStartIntent(getIntent());
        setupSignUpText();
        showAccountRequiredDialogIfNeeded();

        // The login model shows progress and starts the URL request now. The Smb model is only
        // observed here; it is asked for a URL later, in continueSignInFlow.
        setupLoginViewModel();
        setupSmbViewModel();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // toolbarTitle is null until initToolbar runs, so titles set before then only reach the
        // base class.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public void onDestroy() {
        CustomTabUtil.unbind(this, customTabsHelper);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Suppresses the transition animation when an intent is delivered to the running activity.
        overridePendingTransition(0, 0);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in onSignInComplete, see the new
        // extras.
        setIntent(intent);
        presenter.handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showSignUpEntry) {
            // After 200 ms the keyboard monitor lays itself out again so the sign-up link's
            // position is recomputed.
            keyboardMonitor.postDelayed(this::refreshSignUpLayout, 200);
        }
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sign_up_text) {
            SignNavigation.startAgeChecker(this, true);
        }
    }
    //endregion

    //region SignErrorView
    @Override
    public void showSignError(EErrorCodeType errorCodeType) {
        Logger2.error(TAG, new StringBuffer().append("(SignInActivity.java:361) showSignActionError ").append("Sign Action Error: " + errorCodeType).toString());

        // Progress is hidden and the fragment shown again before the presenter handles the code,
        // so any dialog it opens appears over the page.
        hideProgress();
        resetScreen();

        // handle the action/error
        presenter.handleErrorCode(errorCodeType);
    }

    @Override
    public void onSignInComplete() {
        hideProgress();
        Intent intent = getIntent();
        // A missing intent or missing extra both mean no age check. With the age check, this
        // activity finishes after starting it. Otherwise it stays below the account-setup screen,
        // and both paths pass all intent extras on as args.
        boolean needAgeCheck = intent != null && intent.getBooleanExtra(EXTRA_NEED_AGE_CHECK, false);
        Bundle args = intent != null ? intent.getExtras() : null;
        if (needAgeCheck) {
            SignNavigation.startAgeCheckerWithParams(this, false, null, args);
            finish();
        } else {
            SignNavigation.startSetUpAccount(this, args);
        }
    }

    @Override
    public void onProceedAfterLogin() {
        // Waits until the brand is ready, then continueSignInFlow chooses between Smb setup and
        // completing sign-in directly.
        DynamicAppHelper.runWhenBrandReady(this::continueSignInFlow);
    }
    //endregion

    //region SignInCallback
    @Override
    public void showNonRcAccountError() {
        SignErrorDialogs.showNonRcAccountDialog(this);
    }

    @Override
    public void showSignInRequiredError() {
        SignErrorDialogs.showSignInRequiredDialog(this);
    }

    @Override
    public void showCredentialsInUseError() {
        SignErrorDialogs.showCredentialsInUseDialog(this);
    }

    @Override
    public void showRequestTimeoutError() {
        SignErrorDialogs.showRequestTimeoutDialog(this);
    }

    @Override
    public void showSignInFailedError() {
        SignErrorDialogs.showSignInFailedDialog(this);
    }

    @Override
    public void showAccountLockedError() {
        SignErrorDialogs.showAccountLockedDialog(this);
    }

    @Override
    public void showUnavailableError() {
        DialogUtils.showSimpleDialog(this);
    }

    @Override
    public void showIncorrectCredentialsError() {
        DialogUtils.showDialogWithText(this, null, getString(R.string.sign_in_error_incorrect_email_or_password));
    }
    //endregion

    //region WebViewFragmentListener
    @Override
    public void configureFragment(WebViewFragment.Configurator config) {
        // A new WebBridge instance is registered under the bridge name, and pull-to-refresh is
        // turned off for the login page.
        config.addJavascriptBridge(new WebBridge(), RC_LOGIN_BRIDGE_NAME);
        config.setPullToRefreshEnabled(false);
    }

    @Override
    public boolean onOverrideUrlLoading(WebView webView, String url) {
        // When the activity is no longer alive it returns false, so the WebView loads the URL
        // itself.
        if (!isAlive()) return false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            // Returns true when the URL is consumed as a login result or an external-browser
            // request, which stops the WebView from loading it.
            return tryParseLoginResult(uri);
        }
        return false;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A popup gets a throwaway WebView whose first navigation is cancelled and opened in a
        // custom tab instead. The transport message hands this WebView to the requesting page, and
        // returning true reports that a window was created.
        WebView webview = new WebView(view.getContext());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Logger2.warning(TAG, new StringBuffer().append("(SignInActivity.java:316) shouldOverrideUrlLoading ").append("Url: " + url).toString());

                // The popup WebView is stepped back and destroyed before its URL is opened
                // externally, so it never renders the page.
                view.goBack();
                view.destroy();
                CustomTabUtil.open(SignInActivity.this, customTabsHelper, Uri.parse(url));
                return true;
            }

        });
        final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webview);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // After each page load, the sign-up link's visibility is checked again against the current
        // page name and the keyboard.
        updateSignUpVisibility(); // ui refresh
    }
    //endregion

    //region setup ui
    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The action bar title is disabled, so titles appear in this custom view inside the layout
        // from getAppBarLayoutId.
        toolbarTitle = getToolbar().findViewById(R.id.custom_toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setText(getTitle());
        setToolbarGravity(Gravity.START);
        setCloseIconVisible(true);
        getToolbar().setNavigationContentDescription(R.string.accessibility_close);
    }

    private void setCloseIconVisible(boolean visible) {
        if (visible) {
            getToolbar().setNavigationIcon(R.drawable.ic_action_navigation_close_tint);
        } else {
            getToolbar().setNavigationIcon(null);
        }
    }

    private void setupSignUpText() {
        if (showSignUpEntry) {
            // signUpText stays null when the entry is hidden, which updateSignUpVisibility checks
            // before using it.
            signUpText = findViewById(R.id.sign_up_text);
            signUpText.setVisibility(View.VISIBLE);
            signUpText.setOnClickListener(this);
            setupKeyboardListener();
        }
    }

    private void setupKeyboardListener() {
        // Keyboard visibility changes re-run the sign-up visibility check; the measured height is
        // ignored.
        keyboardMonitor.setSoftKeyboardStatusChangeListener(new SoftKeyboardMonitorView.KeyboardListener() {
            @Override
            public void onKeyboardVisibilityChanged(boolean isVisible) {
                updateSignUpVisibility();
            }

            @Override
            public void onHeightMeasured(int height) {
            }
        });
    }
    //endregion

    //region view model
    private void setupLoginViewModel() {
        loginViewModel = new ViewModelProvider(this).get(LoginInitialViewModel.class);
        loginViewModel.getResult().observe(this, this::handleLoginUrlResult);
        showProgress();
        // Progress stays visible until handleLoginUrlResult receives a successful result.
        loginViewModel.startInitial();
    }

    private void setupSmbViewModel() {
        smbViewModel = new ViewModelProvider(this).get(SmbSetupViewModel.class);
        smbViewModel.getUrl().observe(this, this::handleSmbResult);
    }

    private void handleLoginUrlResult(Pair<Boolean, String> result) {
        // The first value is the success flag, and the second is passed to
        // externalBrowserUnifiedUrl to build the URL that setUrl loads.
        if (result.getFirst()) {
            String url = ICurrentEnvConfiguration.sharedInstance().externalBrowserUnifiedUrl(result.getSecond());
            hideProgress();
            setUrl(url);
        } else {
            showSignInErrorDialog();
        }
    }

    private void showSignInErrorDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.sign_in_error_failed_title))
                .setMessage(getString(R.string.sign_in_error_unknown))
                .setNegativeButton(getString(R.string.close), null)
                .setPositiveButton(getString(R.string.contact_support), this::contactSupport)
                .setOnDismissListener(this::onErrorDialogDismissed)
                .create()
                .show();
    }

    private void contactSupport(DialogInterface dialog, int which) {
        SignNavigation.openCareSupport(this);
    }

    private void handleSmbResult(String url) {
        // A null or empty URL from the Smb model means there is no setup page, so sign-in
        // completes directly.
        if (TextUtils.isEmpty(url)) {
            completeSignIn();
        } else {
            SmbNavigation.openSmbSetup(this, url);
        }
    }
    //endregion

    //region rclogin bridge
    private class WebBridge {
        @JavascriptInterface
        public void setRCTopTitleBarText(final String title) {
            Logger2.info(TAG, new StringBuffer().append("(SignInActivity.java:482) setRCTopTitleBarText ").append("Title: " + title).toString());

            if (!isAlive()) return;
            runOnUiThread(() -> setPageTitle(title));
        }

        @JavascriptInterface
        public void nativeNavigateTo(String target) {
            Logger2.info(TAG, new StringBuffer().append("(SignInActivity.java:491) nativeNavigateTo ").append("TargetPageName:" + target).toString());

            // The page name is stored before the alive check, so it is recorded even when no UI
            // refresh follows.
            targetPage = target;
            if (!isAlive()) return;
            runOnUiThread(this::refreshPageLayout);
        }

        private void setPageTitle(String title) {
            setTitle(title);
        }

        private void refreshPageLayout() {
            updateToolbarForPage();
            updateSignUpVisibility();
        }
    }
    //endregion

    @Override
    public int getAppBarLayoutId() {
        return R.layout.common_central_app_bar_view;
    }

    @Override
    public CrumbModel getModel() {
        // Fixed breadcrumb labels for this screen.
        return new CrumbModel("Authentication", "Unified Login");
    }

    //region helper
    private boolean tryParseLoginResult(@NonNull Uri uri) {
        String host = uri.getHost();
        Logger2.info(TAG, new StringBuffer().append("(SignInActivity.java:275) tryParseLoginResult ").append("Host: " + host).toString());
        // case of oAuth2
        if (host != null && host.equalsIgnoreCase(RC_LOGIN_HOST)) {
            String authCode = uri.getQueryParameter("code");
            String discoveryUri = uri.getQueryParameter("discovery_uri");
            String tokenUri = uri.getQueryParameter("token_uri");
            String state = uri.getQueryParameter("state");
            if (!TextUtils.isEmpty(authCode)) {
                onAuthCodeValidated(authCode, state, discoveryUri, tokenUri);
            } else {
                handleValidationError(uri);
            }
            return true;
        }
        // case of auth token
        String authToken = uri.getQueryParameter("t");
        if (!TextUtils.isEmpty(authToken)) {
            loginWithAuthToken(authToken);
            return true;
        }

        // case of external browser login
        return handleExternalBrowserUri(uri);
    }

    private boolean handleExternalBrowserUri(@NonNull Uri uri) {
        // Requires exactly "true". Entrance values other than the two handled still return true,
        // so the URL is consumed and nothing opens.
        if ("true".equals(uri.getQueryParameter("externalBrowser"))) {
            if ("google".equals(uri.getQueryParameter("selected_entrance"))) {
                CustomTabUtil.open(this, customTabsHelper, uri);
            } else if ("sso".equals(uri.getQueryParameter("selected_entrance"))) {
                IntentUtils.openSsoUrl(this, uri.toString());
            }
            return true;
        }
        return false;
    }

    private void completeSignIn() {
        hideProgress();
        // Asks SignedInRouter to query the phone account settings when needed and records a manual
        // sign-in event.
        SignedInRouter.getInstance().queryRcPhoneAccountSettingsIfNeeded(this);
        SignTracker.trackManualSignIn();
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        finish();
    }

    private void handleValidationError(Uri uri) {
        ErrorParser.ErrorType errorType = ErrorParser.parseValidationError(uri);
        String errorString = "Error Type:" + errorType;
        Logger2.info(TAG, new StringBuffer().append("(SignInActivity.java:343) onValidationError ").append(errorString).toString());

        // Two parse results get dedicated dialogs; every other error type falls back to the
        // generic sign-in-failed dialog.
        switch (errorType) {
            case BRAND_NOT_SUPPORT:
                SignErrorDialogs.showBrandUnsupportedDialog(this);
                break;
            case NON_RC_ACCOUNT:
                SignErrorDialogs.showNonRcAccountDialog(this);
                break;
            default:
                SignErrorDialogs.showSignInFailedDialog(this);
                break;
        }
    }

    private void showAccountRequiredDialogIfNeeded() {
        // Only start cause 4 shows this dialog, with the dynamic brand name in both the title and
        // the message.
        if (startCause == 4) {
            String brandName = getString(R.string.dynamic_brand_name);
            DialogUtils.showDialogWithText(
                    this,
                    getString(R.string.sign_in_with_account_is_required, brandName),
                    getString(R.string.please_sign_in_with_account_to_continue, brandName)
            );
        }
    }

    private void readStartIntent(Intent intent) {
        if (intent == null) return;
        startCause = intent.getIntExtra(EXTRA_START_CAUSE, 0);
        // Both conditions must hold; for example, SHOW_SIGN_UP true while account creation is
        // hidden leaves the entry off.
        showSignUpEntry = intent.getBooleanExtra("SHOW_SIGN_UP", false) && !DynamicLinkHelper.shouldHideAccountCreation();
    }

    private void refreshSignUpLayout() {
        keyboardMonitor.requestLayout();
    }

    private void setToolbarGravity(int gravity) {
        ViewGroup.LayoutParams params = toolbarTitle.getLayoutParams();
        // Gravity is applied only when the title's params are Toolbar.LayoutParams; otherwise the
        // call changes nothing.
        if (params instanceof Toolbar.LayoutParams) {
            Toolbar.LayoutParams lp = (Toolbar.LayoutParams) params;
            lp.gravity = gravity;
            toolbarTitle.setLayoutParams(params);
        }
    }

    private void resetScreen() {
        showFragment();
    }

    private void updateToolbarForPage() {
        // The tos page removes the close icon and centres the title. Every other value, including
        // null, restores the close icon and start gravity.
        if (isTosPage()) {
            setCloseIconVisible(false);
            setToolbarGravity(Gravity.CENTER);
        } else {
            setCloseIconVisible(true);
            setToolbarGravity(Gravity.START);
        }
    }

    private void updateSignUpVisibility() {
        if (showSignUpEntry && signUpText != null) {
            // Shown only on the home page with the keyboard hidden; for example, on the home page
            // while typing, the link is GONE.
            boolean show = isHomePage() && !keyboardMonitor.isKeyboardVisible();
            signUpText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isTosPage() {
        return TextUtils.equals(targetPage, TOS_PAGE);
    }

    private boolean isHomePage() {
        return TextUtils.equals(targetPage, HOME_PAGE);
    }

    private void onAuthCodeValidated(String authCode, String state, String customDiscoveryUri, String customTokenUri) {
        Logger2.info(TAG, new StringBuffer().append("(SignInActivity.java:330) onValidationAuthCodeSuccess ").append("Enter").toString());

        showProgress();
        // Progress stays up until the presenter reports back through showSignError,
        // onSignInComplete or onProceedAfterLogin.
        authController.loginWithRcAuthCode(authCode, state, false, customDiscoveryUri, customTokenUri);
    }

    private void loginWithAuthToken(String authToken) {
        Logger2.info(TAG, new StringBuffer().append("(SignInActivity.java:336) onValidationAuthTokenSuccess ").append("Enter").toString());

        showProgress();
        authController.loginWithAuthToken(authToken, LoginType.VIA_GLIP_TOKEN);
    }

    private Unit continueSignInFlow() {
        // A setup URL is requested only for Smb accounts not yet revisited; handleSmbResult then
        // opens it or completes sign-in.
        if (CommonProfileInformation.isSmbAccount() && !CommonProfileInformation.getSmbRevisit()) {
            smbViewModel.requestSetupUrl();
        } else {
            completeSignIn();
        }
        return null;
    }
    //endregion
}
