package com.selvedex.core.common;

public abstract class ILoginViewModelDelegate {
    public abstract void loginWithAuthToken(String authToken, LoginType loginType);

    public abstract void loginWithRcAuthCode(String authCode, String state, boolean isUsingOldClientId, String discoveryUri, String tokenUrl);

    public abstract void loginWithRefreshToken(String authCode, String state, long refreshTokenTtl, String discoveryUri, String tokenUrl);

    public abstract void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode);

    public abstract void onLogoutFailed(EErrorCodeType errorCode);

    public abstract void signupWithAuthToken(String authToken, LoginType loginType);

    public abstract void signupWithGoogle(String googleIdToken, String state, Object rcUtmParam);
}
