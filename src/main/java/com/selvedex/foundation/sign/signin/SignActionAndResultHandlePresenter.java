/*
 * Routes a sign-in result intent by its action string to one of four handlers. Each handler reads
 * the intent's extras and, when a token or code is present, shows progress and starts a login
 * through SignInPresenter or a signup through SignUpViaRcPresenter. When only an error is present,
 * the handler turns the error payload into an error screen instead. Both presenters are built with
 * the same view, so results from either path come back through one SignInCallbacks instance.
 * handleErrorCode separately maps a login error code to a tracking event and a matching error
 * screen on that view.
 */
package com.selvedex.foundation.sign.signin;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.LoginType;
import com.selvedex.foundation.sign.SignTracker;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.foundation.sign.signup.SignUpViaRcPresenter;
import com.selvedex.uikit.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class SignActionAndResultHandlePresenter {

    private static final String TAG = "SignActionAndResultHandlePresenter";
    private static final String KEY_CODE = "code";
    private static final String NO_RC_TEAMS_ACCOUNT = "no_rc_teams_account";
    private final SignInCallbacks view;
    private final SignInPresenter signInPresenter;
    private final SignUpViaRcPresenter signUpPresenter;

    /**
     * Both presenters are created here and held for the object's lifetime, so every intent handled
     * by this instance goes through the same two presenters and view.
     */
    SignActionAndResultHandlePresenter(@NonNull SignInCallbacks view) {
        this.view = view;
        signInPresenter = new SignInPresenter(view);
        signUpPresenter = new SignUpViaRcPresenter(view);
    }

    /**
     * A non-empty token wins over an error. If both extras are missing or empty, nothing happens
     * and no progress is shown.
     */
    private void handleLoginAndSetup(Intent intent) {
        String token = intent.getStringExtra("token");
        String error = intent.getStringExtra("error");
        if (!TextUtils.isEmpty(token)) {
            view.showProgress();
            signInPresenter.loginWithAuthToken(token, LoginType.VIA_GLIP_ACCOUNT_SETUP);
        } else if (!TextUtils.isEmpty(error)) {
            handleLoginError(error);
        }
    }

    /**
     * The error extra is expected to be a JSON object string. For example,
     * {"code":"no_rc_teams_account"} shows the non-Rc account error, {"code":"other"} shows the
     * generic failure, and a plain string such as "timeout" throws JSONException and also shows
     * the generic failure.
     */
    private void handleLoginError(String error) {
        Logger.info(TAG, "(SignActionAndResultHandlePresenter.java:151) handleLoginError " + "Error: " + error);

        try {
            JSONObject json = new JSONObject(error);
            // The has check keeps getString from throwing for a missing key, so a JSON object
            // without "code" goes to the else branch rather than the catch block.
            if (json.has("code") && TextUtils.equals(json.getString(KEY_CODE), NO_RC_TEAMS_ACCOUNT)) {
                view.showNonRcAccountError();
            } else {
                view.showSignInFailedError();
            }
        } catch (JSONException e) {
            Logger.error(TAG, "(SignActionAndResultHandlePresenter.java:160) handleLoginError " + "Error in parsing json" + e);
            view.showSignInFailedError();
        }
    }

    /**
     * UTM parameters come from the router's stored start intent, not from this intent. They stay
     * null when there is no start intent or no such extra, and are passed on as null.
     */
    private void handleGoogleLogin(Intent intent) {
        String token = intent.getStringExtra("token");
        String state = intent.getStringExtra("state");
        String error = intent.getStringExtra("error");

        RcUtmParam rcUtmParam = null;
        Intent startIntent = SignedInRouter.getInstance().getStartIntent();
        if (startIntent != null) {
            rcUtmParam = startIntent.getParcelableExtra("rc_utm_parameter");
        }
        if (!TextUtils.isEmpty(token)) {
            view.showProgress();
            signUpPresenter.signupWithGoogle(token,state,rcUtmParam);
        } else if (!TextUtils.isEmpty(error)) {
            handleLoginError(error);
        }
    }

    /**
     * Unlike handleLoginAndSetup, a token here goes to the signup presenter with
     * LoginType.VIA_GLIP_TOKEN.
     */
    private void handleTokenLogin(Intent intent) {
        String token = intent.getStringExtra("token");
        String error = intent.getStringExtra("error");
        if (!TextUtils.isEmpty(token)) {
            view.showProgress();
            signUpPresenter.signupWithAuthToken(token,LoginType.VIA_GLIP_TOKEN);
        } else if (!TextUtils.isEmpty(error)) {
            handleLoginError(error);
        }
    }

    /**
     * The auth code is handed to loginWithRefreshToken together with a refresh-token lifetime.
     * Null discovery or token URLs are turned into empty strings by SignInPresenter.
     */
    private void handleRcAuthCodeLogin(Intent intent) {
        String authCode = intent.getStringExtra("code");
        String error = intent.getStringExtra("error");
        String discoveryUrl = intent.getStringExtra("discovery_uri");
        String tokenUrl = intent.getStringExtra("token_uri");
        String state = intent.getStringExtra("state");
        if (!TextUtils.isEmpty(authCode)) {
            view.showProgress();
            // Defaults to one week in seconds
            long refreshTokenTtl = intent.getLongExtra("refresh_token_ttl", 60 * 60 * 24 * 7L);
            signInPresenter.loginWithRefreshToken(authCode, state, refreshTokenTtl, discoveryUrl, tokenUrl);
        } else if (!TextUtils.isEmpty(error)) {
            handleLoginError(error);
        }
    }

    /**
     * Each action is compared by calling equals on the literal, so a null action matches none of
     * them. Unknown actions are ignored without any view update.
     */
    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("ACTION_LOGIN_AND_SETUP".equals(action)) {
            handleLoginAndSetup(intent);
        } else if ("ACTION_LOGIN_VIA_TOKEN".equals(action)) {
            handleTokenLogin(intent);
        } else if ("ACTION_RC_LOGIN_VIA_AUTH_CODE".equals(action)) {
            handleRcAuthCodeLogin(intent);
        } else if ("ACTION_LOGIN_VIA_GOOGLE".equals(action)) {
            handleGoogleLogin(intent);
        }
    }

    /**
     * errorCode must not be null, because switching on a null enum throws NullPointerException.
     * Codes without their own case are tracked as unknown and shown as a generic sign-in failure.
     */
    void handleErrorCode(EErrorCodeType errorCode) {
        switch (errorCode) {
            case NETWORK_NOT_AVAILABLE:
                SignTracker.trackSignInErrorNetwork();
                view.showUnavailableError();
                break;

            // The mismatch and re-authorize cases show their errors without any tracking call,
            // unlike the other cases.
            case RC_ACCOUNT_MISMATCH:
            case RC_ACCOUNT_EXTENSION_MISMATCH:
                view.showCredentialsInUseError();
                break;

            case LOGIN_RE_AUTHORIZE:
            case RE_AUTHORIZE:
                view.showSignInRequiredError();
                break;

            case ACCOUNT_LOCKED:
                SignTracker.trackSignInErrorAccountLocked();
                view.showAccountLockedError();
                break;

            case INVALID_LOGIN:
                SignTracker.trackSignInErrorFormat();
                view.showIncorrectCredentialsError();
                break;

            case REQUEST_TIMEOUT:
                SignTracker.trackSignInErrorTimeout();
                view.showRequestTimeoutError();
                break;

            default:
                SignTracker.trackSignInErrorUnknown();
                view.showSignInFailedError();
                break;
        }
    }
}
