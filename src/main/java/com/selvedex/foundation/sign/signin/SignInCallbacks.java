package com.selvedex.foundation.sign.signin;

import com.selvedex.foundation.sign.common.SignErrorView;

import base.FragmentCallbacks;

/**
 * Sign-in error callbacks added on top of the shared SignErrorView methods. In SignInActivity each
 * one maps to a single dialog from SignErrorDialogs or DialogUtils.
 */
public interface SignInCallbacks extends SignErrorView, FragmentCallbacks {
    /**
     * Show error indicating the signed-in account is not supported.
     */
    void showNonRcAccountError();
    /**
     * Show error indicating sign in with a brand account is required.
     */
    void showSignInRequiredError();
    /**
     * Show error indicating the credentials are already in use.
     */
    void showCredentialsInUseError();
    /**
     * Show error indicating request timeout.
     */
    void showRequestTimeoutError();
    /**
     * Show error indicating sign in failed, only used in error case that has no specific error text.
     */
    void showSignInFailedError();
    /**
     * Show error indicating sign in account locked.
     */
    void showAccountLockedError();
    /**
     * Show error indicating sign in unavailable.
     */
    void showUnavailableError();
    /**
     * Show error indicating sign in credentials incorrect.
     */
    void showIncorrectCredentialsError();
}
