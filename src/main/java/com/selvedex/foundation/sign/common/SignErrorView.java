package com.selvedex.foundation.sign.common;

import com.selvedex.core.common.EErrorCodeType;

import base.BaseView;

/**
 * Sign screens use this to report completion, continuation after login, and sign errors by code
 * type.
 */
public interface SignErrorView extends BaseView {
    /**
     * On sign in process completed.
     */
    void onSignInComplete();

    /**
     * Proceed after sign in, continue the following steps
     */
    void onProceedAfterLogin();

    /**
     * Show sign error
     */
    void showSignError(EErrorCodeType errorCodeType);
}
