/*
 * Receives a provider id, token string and error code; getToken takes this callback.
 */
package com.selvedex.core.common;

public abstract class IRcIntegrationGetTokenCallback {
    public abstract void onGetTokenCallback(EProviderId providerId, String token, EExternalContactErrorCode errorCode);
}
