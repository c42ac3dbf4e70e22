/*
 * Receives a provider id and error code; disconnectProvider takes this callback.
 */
package com.selvedex.core.common;

public abstract class IRcIntegrationDisconnectCallback {
    public abstract void onDisconnectProviderCallback(EProviderId callbackProviderId, EExternalContactErrorCode commonErrorCode);
}
