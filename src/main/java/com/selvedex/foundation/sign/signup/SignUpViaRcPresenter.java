/*
 * Runs the signup-via-RC flow, either from an auth token or from a Google ID token, and reports
 * the login outcome to a SignErrorView. Each signup method resets the shared account held by the
 * UI controller's login view model, fills in fresh values, then calls signup(). The presenter
 * passes itself as the ILoginViewModelDelegate when creating the controller, so login status
 * changes come back through onLoginStatusUpdated, which turns them into view calls.
 */
package com.selvedex.foundation.sign.signup;

import androidx.annotation.NonNull;

import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.IAccount;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.ISignupViaRcUiController;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.LoginType;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.sign.common.SignErrorView;
import com.selvedex.foundation.sign.common.TokenParser;
import com.selvedex.uikit.utils.Logger2;

import org.json.JSONObject;

public class SignUpViaRcPresenter extends ILoginViewModelDelegate {
    private static final String TAG = "SignUpViaRcPresenter";
    private static final String GOOGLE_AUTH = "google";
    private static final String ANDROID_SOURCE = "android";
    private final SignErrorView view;
    private final ISignupViaRcUiController uiController;

    public SignUpViaRcPresenter(SignErrorView view) {
        this.view = view;
        // Passes this presenter as the delegate, so status callbacks for the signup arrive in
        // onLoginStatusUpdated below.
        uiController = ControllerFacade.createSignupViaRcUi(this, view);
    }

    @NonNull
    private String extractEmailFromToken(String token) {
        // Returns "" if the token has no readable content, if the content is not JSON, or if it
        // has no string "email" key (getString throws), so the result is never null.
        String content = TokenParser.extractTokenContent(token);
        if (content == null) return "";
        try {
            JSONObject obj = new JSONObject(content);
            return obj.getString("email");
        } catch (Exception e) {
            Logger2.error(TAG, "(SignUpViaRcPresenter.java:78) getEmailFromToken " + "getEmailFromToken", e);
            return "";
        }
    }

    public void signupWithAuthToken(String authToken, LoginType loginType) {
        IAccount account = uiController.getLoginViewModel().getAccount();
        // The account object is shared and reused, so it is reset first to keep fields from an
        // earlier attempt out of this request.
        account.resetValue();
        account.setLoginType(loginType);
        account.setAuthToken(authToken);
        uiController.signup();
    }

    public void signupWithGoogle(String googleIdToken, String state, RcUtmParam rcUtmParam) {
        IAccount account = uiController.getLoginViewModel().getAccount();
        account.resetValue();
        account.setLoginType(LoginType.VIA_GOOGLE);
        account.setGoogleIdToken(googleIdToken);
        account.setState(state);
        account.setEmail(extractEmailFromToken(googleIdToken));
        // Defaults apply when no UTM parameters are given: auth "google" and source "android".
        account.setRcUtmAuth(GOOGLE_AUTH);
        account.setRcUtmSource(ANDROID_SOURCE);
        if (rcUtmParam != null) {
            // A supplied rcUtmParam overrides the default source even when its source is null: a
            // null getSource() yields "", not "android". Null meeting and participant IDs also
            // become "".
            account.setRcUtmSource(rcUtmParam.getSource() == null ? "" : rcUtmParam.getSource());
            account.setRcUtmMeetingId(rcUtmParam.getMeetingId() == null ? "" : rcUtmParam.getMeetingId());
            account.setRcUtmParticipantId(rcUtmParam.getParticipantId() == null ? "" : rcUtmParam.getParticipantId());
        }
        uiController.signup();
    }

    @Override
    public void onLogoutFailed(EErrorCodeType errorCode) {

    }

    @Override
    public void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
        String message = "Status: " + status + ", errorCode: " + errorCode;
        Logger2.debug(TAG, "(SignUpViaRcPresenter.java:86) onLoginStatusUpdated " + message);

        // IN_PROGRESS never reaches the branches below; it only signals completion when the
        // profile still needs account setup.
        if (status == LoginStatus.IN_PROGRESS) {
            if (CommonProfileInformation.isAccountSetupRequired()) {
                view.onSignInComplete();
            }
            return;
        }

        // Any of the three logged-in variants proceeds. NOT_LOGGED_IN shows the error code, and
        // any other status is logged and otherwise ignored.
        if (status == LoginStatus.LOGGED_IN
                || status == LoginStatus.LOGGED_IN_RC_ONLY
                || status == LoginStatus.LOGGED_IN_RCV_MEETING) {
            view.onProceedAfterLogin();
        } else if (status == LoginStatus.NOT_LOGGED_IN) {
            view.showSignError(errorCode);
        }
    }
}
