/*
 * Signs the user in from a web page in a WebView by watching the page's navigations for a login
 * result. When login redirect is enabled, shouldOverrideUrlLoading passes each URL to
 * tryParseLoginResult. That method turns an rclogin redirect into an auth-code sign-in or an error
 * dialog, and turns any other URL with a t parameter into a token sign-in. A page that opens a
 * popup window gets a throwaway WebView whose first navigation goes to a Custom Tab instead,
 * through initGoogleLogin and then launchCustomTab. SignInPresenter reports results through the
 * SignInView methods, which dismiss the progress dialog shown when sign-in started.
 */
package com.selvedex.ui.sign.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;

import com.attofficeathand.android.R;
import com.selvedex.core.RcBrandType;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.LoginType;
import com.selvedex.ui.sign.SignInAnalytics;
import com.selvedex.ui.sign.SignInHelper;
import com.selvedex.ui.sign.SessionManager;
import com.selvedex.ui.sign.signin.SignInPresenter;
import com.selvedex.uikit.base.activity.WebViewActivity;
import com.selvedex.uikit.customtabs.CustomTabsHelper;
import com.selvedex.uikit.customtabs.CustomTabsUtils;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.Logger;

import java.util.List;

/**
 * Activity for handling login flows that use a webview.
 */
public abstract class AbstractSignInViaWebActivity extends WebViewActivity implements SignInView {
    /**
     * Each subclass supplies the brand sent with an auth-code sign-in.
     */
    public abstract RcBrandType getRcBrandType();

    /**
     * Built with this activity as its view when the object is constructed, so it exists before
     * onCreate runs.
     */
    private final SignInPresenter signInPresenter = new SignInPresenter(this);

    /**
     * Created in initGoogleLogin and read by launchCustomTab and onDestroy; stays null until a
     * popup navigates.
     */
    private CustomTabsHelper customTabsHelper;
    /**
     * URI of the popup navigation; the connection callback reads it for warm-up and
     * launchCustomTab opens it.
     */
    private Uri pendingUri;
    /**
     * When true, initGoogleLogin returns at once and keeps the existing helper and URI.
     */
    private boolean googleLoginStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSignIn();
    }

    /**
     * Check to see if we need to interrupt and process any given form of login request
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself, so with redirects disabled every
        // page loads normally.
        if (!isLoginRedirectEnabled()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            return tryParseLoginResult(uri);
        }
        return false;
    }

    private boolean tryParseLoginResult(Uri uri) {
        String host = uri.getHost();
        Logger.d("AbstractSignInViaWebActivity", "Host: " + host);
        // An rclogin host always consumes the load, even when the code is missing, so the WebView
        // never shows that URL. For example, host rclogin with code=abc calls onAuthCodeValidated
        // with abc, while host rclogin with no code goes to onValidationError.
        if (host.equalsIgnoreCase("rclogin")) {
            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                onAuthCodeValidated(code);
            } else {
                onValidationError(uri);
            }
            return true;
        } else {
            // Any other host is consumed only if it has a non-empty t parameter; otherwise false
            // lets the page load.
            String token = uri.getQueryParameter("t");
            if (!TextUtils.isEmpty(token)) {
                onAuthTokenValidated(token);
                return true;
            }
        }
        return false;
    }

    /**
     * Open any popup windows (Example: Google)
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The popup's page never shows in this WebView, because its first navigation is
        // intercepted below.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("AbstractSignInViaWebActivity", "Url: " + url);
                // Finish the temporary webView and open the URL in a custom tab instead
                view.goBack();
                view.destroy();

                // initGoogleLogin must run first, since launchCustomTab uses the helper and
                // pending URI it sets.
                initGoogleLogin(Uri.parse(url));
                launchCustomTab();

                // Consume this event so that the original webView remains on the sign on screen
                return true;
            }
        });
        // Handing the new WebView back through the transport message tells the WebView which view
        // hosts the popup; returning true reports that a window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    private void initGoogleLogin(Uri uri) {
        if (googleLoginStarted) {
            return;
        }

        Logger.d("AbstractSignInViaWebActivity", "Uri: " + uri);

        // The connection callback below reads pendingUri, so it is stored before the service is
        // bound.
        pendingUri = uri;
        customTabsHelper = new CustomTabsHelper();
        customTabsHelper.setConnectionCallback(new CustomTabsHelper.CustomTabsConnectionCallback() {
            @Override
            public void onCustomTabsConnected() {
                Logger.d("AbstractSignInViaWebActivity", "Uri: " + pendingUri);
                // Ever-so-slightly more user-friendly CustomTabs loader
                customTabsHelper.mayLaunchUrl(pendingUri, null, null);
            }

            @Override
            public void onCustomTabsDisconnected() {
                Logger.d("AbstractSignInViaWebActivity", "Uri: " + pendingUri);
            }
        });
        customTabsHelper.bindCustomTabsService(this);
    }

    private void launchCustomTab() {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(customTabsHelper.getSession())
                .setToolbarColor(getResources().getColor(R.color.colorPaletteBgI))
                .setShowTitle(true)
                .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_navigation_arrow_back))
                .setStartAnimations(this, R.anim.slide_right_in, R.anim.slide_left_out)
                .setExitAnimations(this, R.anim.slide_left_in, R.anim.slide_right_out)
                .build();

        CustomTabsUtils.configureIntent(this, customTabsIntent.intent);
        // NO_HISTORY keeps the launched activity out of the back stack once the user leaves it.
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        CustomTabsHelper.openCustomTab(AbstractSignInViaWebActivity.this,
                customTabsIntent,
                pendingUri,
                new CustomTabsHelper.UriOpener() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Logger.d("AbstractSignInViaWebActivity", "Uri: " + uri);
                        // This will open in the user's normal browser
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        // Verify that there is an enabled app on the phone that can handle this request
                        PackageManager packageManager = getPackageManager();
                        // A resolving activity counts only if its app is enabled. A lookup that
                        // throws is treated as disabled, and an empty result list goes straight to
                        // the browser-not-found dialog.
                        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                        boolean isIntentSafe = false;

                        for (ResolveInfo info : activities) {
                            boolean appEnabled = false;
                            try {
                                appEnabled = packageManager.getApplicationInfo(info.activityInfo.packageName, 0).enabled;
                            } catch (Exception ignored) {
                            }
                            if (appEnabled) {
                                isIntentSafe = true;
                                break;
                            }
                        }

                        // Start activity if we find a proper browser
                        if (isIntentSafe) {
                            startActivity(intent);
                        } else {
                            AlertDialogs.showBrowserNotFoundDialog(AbstractSignInViaWebActivity.this);
                        }
                    }
                });
    }

    protected void onAuthCodeValidated(String code) {
        Logger.d("AbstractSignInViaWebActivity", "Enter");

        // The progress dialog stays up until one of the SignInView callbacks hides it.
        showProgressDialog();
        signInPresenter.signInWithAuthCode(code, getRcBrandType(), false);
    }

    protected void onAuthTokenValidated(String token) {
        Logger.d("AbstractSignInViaWebActivity", "Enter");

        showProgressDialog();
        // A token sign-in uses the VIA_GLIP_TOKEN login type and sends no brand, unlike the
        // auth-code path.
        signInPresenter.signInWithToken(token, LoginType.VIA_GLIP_TOKEN);
    }

    protected void onValidationError(Uri uri) {
        // Only brand-not-supported and non-RC-account errors get their own dialogs; every other
        // parsed type gets the generic failure dialog. No progress dialog is open on this path, so
        // none is hidden.
        LoginErrorParser.ValidationError type = LoginErrorParser.parseError(uri);
        Logger.d("AbstractSignInViaWebActivity", "Error Type:" + type);

        switch (type) {
            case BRAND_NOT_SUPPORT:
                SignInErrorDialogs.showBrandNotSupportedDialog(this);
                break;
            case NON_RC_ACCOUNT:
                SignInErrorDialogs.showNonRcAccountDialog(this);
                break;
            default:
                SignInErrorDialogs.showSignInFailedDialog(this);
                break;
        }
    }

    @Override
    public void onSignInError(EErrorCodeType error) {
        hideProgressDialog();

        // Each known error shows its own dialog and logs its matching analytics event; any other
        // error gets the generic failure dialog and failure event.
        switch (error) {
            case NETWORK_NOT_AVAILABLE:
                AlertDialogs.showNetworkUnavailableDialog(this);
                SignInAnalytics.logNetworkError();
                break;
            case ACCOUNT_LOCKED:
                SignInErrorDialogs.showAccountLockedDialog(this);
                SignInAnalytics.logAccountLocked();
                break;
            case REQUEST_TIMEOUT:
                SignInErrorDialogs.showRequestTimeoutDialog(this);
                SignInAnalytics.logRequestTimeout();
                break;
            default:
                SignInErrorDialogs.showSignInFailedDialog(this);
                SignInAnalytics.logSignInFailed();
                break;
        }
    }

    @Override
    public void onSignInFallback() {
        hideProgressDialog();
        // Ends sign-in through SessionManager with this activity and logs it as completed.
        SessionManager.getInstance().onSignInFinished(this);
        SignInAnalytics.logSignInCompleted();
    }

    @Override
    public void onSignUpRequested() {
        hideProgressDialog();
        // The presenter asked for sign-up instead, so the progress dialog is closed and the
        // sign-up flow starts.
        SignInHelper.startSignUp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if a popup started the custom tab flow; the callback is cleared
        // before the service bound in initGoogleLogin is unbound.
        if (customTabsHelper != null) {
            customTabsHelper.setConnectionCallback(null);
            customTabsHelper.unbindCustomTabsService(this);
        }
    }
}
