/*
 * Callback passed to ILoginUiController.create. It receives login status changes and logout
 * failures, each with an error code.
 */
package com.selvedex.core.common;

public abstract class ILoginViewModelDelegate {
    public abstract void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode);

    public abstract void onLogoutFailed(EErrorCodeType errorCode);
}
