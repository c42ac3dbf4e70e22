/*
 * Drives email signup and the Google sign-in entry for a view that implements SignUpWithEmailView.
 * Signup requests go to a UI controller from ControllerFacade, and the result comes back through
 * signupCallback to the view. For Google, a delegate on the shared ILoginInitialController
 * receives the auth URL, caches it in authUrl and opens it. The constructor registers that
 * delegate, and release() must be called to detach it from the shared instance.
 */
package com.selvedex.foundation.sign.signup;

import android.text.TextUtils;

import com.selvedex.auth.api.RcUtmParam;
import com.selvedex.common.scheme.SchemeUtil;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.IAccountSignupWithEmailCallback;
import com.selvedex.core.IAccountSignupWithEmailUIController;
import com.selvedex.core.RcUtmParameters;
import com.selvedex.core.common.EUnifiedLoginEntranceType;
import com.selvedex.core.common.ICurrentEnvConfiguration;
import com.selvedex.core.common.ILoginInitialController;
import com.selvedex.core.common.ILoginInitialDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;

public class EmailSignupController {
    /**
     * Login type used when the caller's UTM auth value is null or empty.
     */
    private final String defaultLoginType = "email";
    private final SignUpWithEmailView view;
    private final IAccountSignupWithEmailUIController uiController;
    /**
     * Starts empty and is filled only by a successful initial callback, so startGoogleSignIn
     * triggers initialization the first time.
     */
    private String authUrl = "";
    /**
     * Signup results are mapped to the view: NONE means success, and every other code, including
     * network errors, is passed to onSignupError unchanged.
     */
    private final IAccountSignupWithEmailCallback signupCallback = new IAccountSignupWithEmailCallback() {
        @Override
        public void onSignupCallback(EUIControllerCommonErrorCode errorCode) {
            switch (errorCode) {
                case NONE:
                    view.onSignupSuccess();
                    break;
                default:
                    view.onSignupError(errorCode);
                    break;
            }
        }
    };

    public EmailSignupController(SignUpWithEmailView view) {
        this.view = view;
        uiController = ControllerFacade.createAccountSignupWithEmailUi();
        ILoginInitialController initialController = ILoginInitialController.sharedInstance();
        // Registered on a shared singleton, so it holds this controller and its view until
        // release() calls delDelegate.
        ILoginInitialDelegate helperDelegate = new ILoginInitialDelegate() {
            @Override
            public void onInitialStart() {
                //do nothing
            }

            @Override
            public void onInitialDone(boolean success, String authUrl) {
                if (success) {
                    // An empty auth URL is stored as "" rather than resolved, so the next
                    // startGoogleSignIn initializes again instead of reusing it.
                    EmailSignupController.this.authUrl = TextUtils.isEmpty(authUrl) ? "" :
                            ICurrentEnvConfiguration.sharedInstance()
                                    .selectUnifiedUrlEntrance(authUrl, EUnifiedLoginEntranceType.GOOGLE);
                    EmailSignupController.this.view.openAuthUrl(EmailSignupController.this.authUrl);
                } else {
                    EmailSignupController.this.view.showSignInError();
                }
            }
        };
        initialController.setDelegate(helperDelegate);
    }

    public void release() {
        ILoginInitialController.sharedInstance().delDelegate();
    }

    public void startGoogleSignIn() {
        // Reuses the cached URL when it is HTTP; otherwise it asks for initialization, and the URL
        // then arrives asynchronously in onInitialDone.
        if (SchemeUtil.isHttp(authUrl)) {
            view.openAuthUrl(authUrl);
        } else {
            ILoginInitialController.sharedInstance().try2Initial();
        }
    }

    public void signup(String signupEmailAddress, RcUtmParam rcUtmParam) {
        // rcUtmParam must be non-null because it is dereferenced here. For example, getAuth()
        // returning "" gives the login type "email".
        String loginType = rcUtmParam.getAuth();
        if (TextUtils.isEmpty(loginType)) {
            loginType = defaultLoginType;
        }
        RcUtmParameters utmParameters = new RcUtmParameters(loginType, rcUtmParam.getSource(),
                rcUtmParam.getMeetingId(), rcUtmParam.getParticipantId());
        uiController.signup(signupEmailAddress, utmParameters, signupCallback);
    }

    public boolean isEmailValid(String signupEmailAddress) {
        // Validation is delegated to the UI controller; the activity uses the result to choose
        // between the confirm dialog and the invalid-input shake.
        return uiController.validation(signupEmailAddress);
    }
}
