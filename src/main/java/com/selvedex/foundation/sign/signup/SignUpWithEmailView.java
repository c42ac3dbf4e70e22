/*
 * Screen callbacks EmailSignupController uses: signup success or error, opening a Google auth URL,
 * and reporting a sign-in setup failure.
 */
package com.selvedex.foundation.sign.signup;

import androidx.annotation.NonNull;

import com.selvedex.core.EUIControllerCommonErrorCode;

import base.BaseView;

public interface SignUpWithEmailView extends BaseView {

    void onSignupSuccess();

    void onSignupError(EUIControllerCommonErrorCode error);

    void openAuthUrl(@NonNull String authUrl);

    void showSignInError();
}
