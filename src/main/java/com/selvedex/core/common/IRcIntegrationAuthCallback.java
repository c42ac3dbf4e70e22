/*
 * Receives a provider id, a url string and an error code; getAuthUrl takes this callback.
 */
package com.selvedex.core.common;

public abstract class IRcIntegrationAuthCallback {
    public abstract void onGetAuthUrlCallback(EProviderId callbackProviderId, String url, EExternalContactErrorCode commonErrorCode);
}
