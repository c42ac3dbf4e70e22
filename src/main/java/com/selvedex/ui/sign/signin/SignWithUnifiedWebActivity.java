/*
 * Hosts the unified web sign-in page and adapts the native screen around it. The page's JavaScript
 * reports its title and current page through the RcLoginBridge registered in onConfigWebView, and
 * those reports drive the toolbar style and whether the sign-up link is shown. Intent extras are
 * read once in onCreate and set the brand, the start cause and the sign-up option. Sign-in results
 * reach the show* callbacks, which open the matching dialogs; on an error the page is also
 * reloaded and the error code is passed to SignInHelper.
 */
package com.selvedex.ui.sign.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.screen.ScreenTrackable;
import com.selvedex.core.RcBrandType;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.ui.sign.SignNavigator;
import com.selvedex.ui.sign.common.AbstractSignInViaWebActivity;
import com.selvedex.ui.sign.common.SignInErrorDialogs;
import com.selvedex.uikit.base.fragment.WebViewFragment;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.widgets.view.SoftKeyboardMonitorView;

public class SignWithUnifiedWebActivity extends AbstractSignInViaWebActivity implements View.OnClickListener,
        ScreenTrackable, SignInViaWebCallbacks, WebViewFragment.WebViewSetupCallback {

    private static final String TAG = "SignWithUnifiedWebActivity";
    private TextView signUpText;
    /**
     * Set from the SHOW_SIGN_UP extra; when false, signUpText stays null and the keyboard listener
     * is never installed.
     */
    private boolean showSignUp;
    private TextView mTitleView;
    private SoftKeyboardMonitorView keyboardMonitor;
    /**
     * Last page name reported by the web page through nativeNavigateTo, such as "home" or "tos";
     * it stays null until the page first reports one.
     */
    private String currentPage;
    /**
     * Used when the RC_BRAND_TYPE extra is absent.
     */
    private RcBrandType brandType = RcBrandType.IXLEVAN;
    private int startCause;
    private final SignInHelper signInHelper = new SignInHelper(this);

    @Override
    public void setContentView(int layoutResId) {
        // Ignores the requested layout id and always inflates the unified login layout.
        super.setContentView(R.layout.unified_login_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview; it is left
        // off only while debug assertions are enabled.
        if (!DebugAssertions.isEnabled()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        initToolbar();

        signInHelper.handleIntent(getIntent());
        keyboardMonitor = (SoftKeyboardMonitorView) findViewById(R.id.soft_keyboard_monitor_view);
        // Must run before initSignUpText and showAccountRequiredDialog, which read showSignUp,
        // startCause and brandType. keyboardMonitor is looked up first because initSignUpText
        // installs a listener on it.
        readIntentExtras(getIntent());
        initSignUpText();
        showAccountRequiredDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showSignUp) {
            // Requests a layout pass on the keyboard monitor 200 ms after resume, only when the
            // sign-up link is in use.
            keyboardMonitor.postDelayed(this::refreshLayout, 200);
        }
    }

    private void refreshLayout() {
        keyboardMonitor.requestLayout();
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitleView = getToolbar().findViewById(R.id.custom_toolbar_title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(getTitle());
        setTitleGravity(Gravity.START);
        setNavigationCloseIcon(true);
        getToolbar().setNavigationContentDescription(R.string.accessibility_close);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // mTitleView is null until initToolbar runs, so early setTitle calls only update the
        // activity title.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    private void initSignUpText() {
        if (showSignUp) {
            signUpText = findViewById(R.id.sign_up_text);
            signUpText.setVisibility(View.VISIBLE);
            com.appdynamics.eumagent.runtime.c_2.a(signUpText, this);
            setupKeyboardListener();
        }
    }

    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("RC_BRAND_TYPE")) {
            // Reads from getIntent(), which is the same intent onCreate passes in.
            brandType = (RcBrandType) getIntent().getSerializableExtra("RC_BRAND_TYPE");
        }
        startCause = intent.getIntExtra("start_cause", 0);
        showSignUp = intent.getBooleanExtra("SHOW_SIGN_UP", false);
    }

    private void showAccountRequiredDialog() {
        // Only a start_cause extra of exactly 4 shows the dialog. The product name defaults to the
        // full app name and is replaced for the ATT and TELUS brands.
        if (startCause == 4) {
            String productName = getString(R.string.full_app_name);
            switch (brandType) {
                case ATT:
                    productName = getString(R.string.office_at_hand);
                    break;
                case TELUS:
                    productName = getString(R.string.biz_connect);
                    break;
                default:
                    break;
            }
            AlertDialogs.showAlertDialog(this, getString(R.string.sign_in_with_account_is_required,
                            productName),
                    getString(R.string.please_sign_in_with_account_to_continue,
                            productName));
        }
    }

    private void setupKeyboardListener() {
        keyboardMonitor.setSoftKeyboardStatusChangeListener(new SoftKeyboardMonitorView.OnSoftKeyboardStatusChangeListener() {
            @Override
            public void onSoftKeyboardHeightChanged(int size) {
            }

            @Override
            public void onSoftKeyboardStatusChanged(boolean isOpen) {
                // Re-checks the sign-up link each time the soft keyboard opens or closes, so the
                // link hides while typing on the home page.
                updateSignUpTextVisibility();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Passing 0, 0 turns off the transition animation when the activity is brought back with a
        // new intent.
        overridePendingTransition(0, 0);
        super.onNewIntent(intent);
        // Only the helper sees the new intent; brand, start cause and sign-up extras keep their
        // values from onCreate.
        signInHelper.handleIntent(intent);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        updateSignUpTextVisibility();
    }

    @Override
    public void onSignInError(EErrorCodeType errorCode) {
        String title = "Sign Action Error: " + errorCode;
        Logger.e(TAG, "(SignWithUnifiedWebActivity.java:193) showSignActionError " + title);
        hideProgressDialog();
        onSignActionFailed();
        // The progress dialog is hidden and the page reload is started before the helper handles
        // the code.
        signInHelper.handleError(this, errorCode);
    }

    private void onSignActionFailed() {
        reloadWebPage();
    }

    @Override
    public void showSignInProgress() {
        SignInErrorDialogs.showSignInProgressDialog(this);
    }

    @Override
    public void showSignInSuccess() {
        SignInErrorDialogs.showSignInSuccessDialog(this);
    }

    @Override
    public void showNetworkError() {
        AlertDialogs.showNetworkErrorDialog(this);
    }

    @Override
    public void showIncorrectCredentialsError() {
        AlertDialogs.showAlertDialog(this, null, getString(R.string.sign_in_error_incorrect_email_or_password));
    }

    @Override
    public void showAccountLockedError() {
        SignInErrorDialogs.showAccountLockedDialog(this);
    }

    @Override
    public void showServerError() {
        SignInErrorDialogs.showServerErrorDialog(this);
    }

    @Override
    public void showTosRequired() {
        SignInErrorDialogs.showTosRequiredDialog(this);
    }

    @Override
    public void showMfaRequired() {
        SignInErrorDialogs.showMfaRequiredDialog(this);
    }

    @Override
    public void showPasswordExpired() {
        SignInErrorDialogs.showPasswordExpiredDialog(this);
    }

    @Override
    public void showAccountDisabled() {
        SignInErrorDialogs.showAccountDisabledDialog(this);
    }

    @Override
    protected int getAppBarLayoutId() {
        return R.layout.common_central_app_bar_view;
    }

    @Override
    public RcBrandType getRcBrandType() {
        return null;
    }

    @Override
    public void onConfigWebView(WebViewFragment.WebViewConfig config) {
        // Exposes RcLoginBridge to the page's JavaScript under the name "RCLogin", so page scripts
        // can call its @JavascriptInterface methods.
        config.addJavascriptInterface(new RcLoginBridge(), "RCLogin");
        // Stops the WebView from storing form input, so typed credentials are not kept.
        config.setSaveFormData(false);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.sign_up_text) {
            SignNavigator.startSignUp(this);
        }
    }

    private boolean isHomePage() {
        return TextUtils.equals(currentPage, "home");
    }

    private boolean isTosPage() {
        return TextUtils.equals(currentPage, "tos");
    }

    private void setNavigationCloseIcon(boolean isFullScreen) {
        if (isFullScreen) {
            getToolbar().setNavigationIcon(R.drawable.ic_action_navigation_close);
        } else {
            getToolbar().setNavigationIcon(null);
        }
    }

    private void setTitleGravity(int gravity) {
        ViewGroup.LayoutParams lp = mTitleView.getLayoutParams();
        if (lp instanceof Toolbar.LayoutParams) {
            ((Toolbar.LayoutParams) lp).gravity = gravity;
            mTitleView.setLayoutParams(lp);
        }
    }

    private void updateToolbarForPage() {
        // The terms-of-service page gets a centered title and no navigation icon. Every other
        // page, including a null currentPage, gets the close icon and a start-aligned title.
        if (isTosPage()) {
            setNavigationCloseIcon(false);
            setTitleGravity(Gravity.CENTER);
        } else {
            setNavigationCloseIcon(true);
            setTitleGravity(Gravity.START);
        }
    }

    private void updateSignUpTextVisibility() {
        if (showSignUp && (signUpText != null)) {
            // Example: showSignUp true, page "home", keyboard hidden gives VISIBLE; the same page
            // with the keyboard open, or page "tos", gives GONE.
            final boolean shouldShow = isHomePage() && !keyboardMonitor.isSoftKeyboardShown();
            signUpText.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ScreenInfo getAnalyticsPage() {
        return new ScreenInfo("Authentication", "Unified Login");
    }

    /**
     * JavaScript calls into these methods on a thread other than the UI thread, so each view
     * change is posted with runOnUiThread.
     */
    private class RcLoginBridge {
        @JavascriptInterface
        public void setRCTopTitleBarText(final String title) {
            String str = "Title: " + title;
            Logger.d(TAG, "(SignWithUnifiedWebActivity.java:297) setRCTopTitleBarText " + str);
            // Skips the UI update once the activity is no longer alive; the title change is then
            // dropped.
            if (!isActivityAlive()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });

        }

        @JavascriptInterface
        public void nativeNavigateTo(final String path) {
            Logger.d(TAG, "(SignWithUnifiedWebActivity.java:311) nativeNavigateTo " + path);

            // Stored before the liveness check, so the page name is recorded even when the UI
            // update is skipped.
            currentPage = path;

            if (!isActivityAlive()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateToolbarForPage();
                    updateSignUpTextVisibility();
                }
            });
        }
    }

}
