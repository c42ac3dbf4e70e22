/*
 * Fills the account object of a login UI controller for one kind of login and then starts that
 * login. This class is the controller's view-model delegate, so login progress returns through
 * onLoginStatusUpdated, which forwards it to the SignErrorView. Every login method first resets
 * the account, then sets only the fields its kind needs, then calls login.
 */
package com.selvedex.foundation.sign.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.IAccount;
import com.selvedex.core.common.ILoginUiController;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.LoginType;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.sign.SignedInRouter;
import com.selvedex.foundation.sign.common.SignErrorView;
import com.selvedex.uikit.utils.Logger;

/**
 * Rc to Glip Sign in Presenter.
 */

public class SignInPresenter extends ILoginViewModelDelegate {

    private static final String TAG = "SignInPresenter";

    private final ILoginUiController loginUiController;
    private final SignErrorView view;
    /**
     * Used as the UTM auth value when the start intent's UTM parameters carry a null or empty
     * auth.
     */
    private final String defaultAuthType = "email";

    /**
     * The controller is created with this object as its delegate, which is how status updates
     * reach onLoginStatusUpdated.
     */
    public SignInPresenter(SignErrorView view) {
        this.view = view;
        this.loginUiController = ControllerFacade.createLoginUi(this, view);
    }

    /**
     * Brand id and state are set only when non-empty. Because isEmpty is called on the brand id
     * directly, getBrandId must not return null.
     */
    public void loginWithRcAuthCode(String authCode, String state, boolean isUsingOldClientId, String discoveryUri, String tokenUrl) {
        IAccount account = loginUiController.getLoginViewModel().getAccount();
        account.resetValue();
        account.setLoginType(LoginType.VIA_RC_AUTHCODE);
        String brandId = CommonProfileInformation.getBrandId();
        if (!brandId.isEmpty()) {
            account.setBrandId(brandId);
        }
        account.setRCAuthCode(authCode);
        if (!TextUtils.isEmpty(state)) {
            account.setState(state);
        }
        account.setIsUsingOldClientId(isUsingOldClientId);
        // Null URLs are stored as empty strings so the account never holds null for them.
        account.setExternDiscoveryUrl(discoveryUri == null ? "" : discoveryUri);
        account.setTokenUrl(tokenUrl == null ? "" : tokenUrl);

        loginUiController.login();
    }

    /**
     * Uses the same VIA_RC_AUTHCODE login type as loginWithRcAuthCode, but sets no brand id, adds
     * the refresh-token TTL, and always sets the old client id flag to false.
     */
    public void loginWithRefreshToken(String authCode, String state, long refreshTokenTtl, String discoveryUri, String tokenUrl) {
        IAccount account = loginUiController.getLoginViewModel().getAccount();
        account.resetValue();
        account.setLoginType(LoginType.VIA_RC_AUTHCODE);
        account.setRCAuthCode(authCode);
        if (!TextUtils.isEmpty(state)) {
            account.setState(state);
        }
        account.setExternDiscoveryUrl(discoveryUri == null ? "" : discoveryUri);
        account.setTokenUrl(tokenUrl == null ? "" : tokenUrl);
        account.setRefreshTokenTtl(refreshTokenTtl);
        account.setIsUsingOldClientId(false);

        loginUiController.login();
    }

    /**
     * UTM fields are copied only when the router has a start intent carrying UTM parameters. For
     * example, auth "" and source null become auth "email" and source "", and a null meeting or
     * participant id also becomes "".
     */
    public void loginWithAuthToken(String authToken, LoginType loginType) {
        IAccount account = loginUiController.getLoginViewModel().getAccount();
        account.resetValue();
        account.setLoginType(loginType);
        account.setAuthToken(authToken);
        Intent intent = SignedInRouter.getInstance().getStartIntent();
        if (intent != null) {
            RcUtmParam rcUtmParam = intent.getParcelableExtra("rc_utm_parameter");
            if (rcUtmParam != null) {
                account.setRcUtmAuth(TextUtils.isEmpty(rcUtmParam.getAuth()) ? defaultAuthType : rcUtmParam.getAuth());
                account.setRcUtmSource(rcUtmParam.getSource() == null ? "" : rcUtmParam.getSource());
                account.setRcUtmMeetingId(rcUtmParam.getMeetingId() == null ? "" : rcUtmParam.getMeetingId());
                account.setRcUtmParticipantId(rcUtmParam.getParticipantId() != null ? rcUtmParam.getParticipantId() : "");
            }
        }

        loginUiController.login();
    }

    /**
     * IN_PROGRESS notifies the view only when account setup is required, and then calls
     * onSignInComplete. All three logged-in statuses proceed the same way, NOT_LOGGED_IN passes
     * the error code on, and any other status is ignored.
     */
    @Override
    public void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
        Logger.info(TAG, "(SignInPresenter.java:94) onLoginStatusUpdated " + "Status: " + status + ", errorCode: " + errorCode);

        if (status == LoginStatus.IN_PROGRESS) {
            if (CommonProfileInformation.isAccountSetupRequired()) {
                view.onSignInComplete();
            }
        } else if (status == LoginStatus.LOGGED_IN || status == LoginStatus.LOGGED_IN_RCV_MEETING) {
            view.onProceedAfterLogin();
        } else if (status == LoginStatus.LOGGED_IN_RC_ONLY) {
            view.onProceedAfterLogin();
        } else if (status == LoginStatus.NOT_LOGGED_IN) {
            view.showSignError(errorCode);
        }
    }

    @Override
    public void onLogoutFailed(EErrorCodeType errorCode) {

    }
}
