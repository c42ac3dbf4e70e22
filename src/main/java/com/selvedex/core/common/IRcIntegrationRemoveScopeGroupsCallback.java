/*
 * Receives a provider id and error code; removeScopeGroups takes this callback.
 */
package com.selvedex.core.common;

public abstract class IRcIntegrationRemoveScopeGroupsCallback {
    public abstract void onRemoveScopeGroupsCallback(EProviderId callbackProviderId, EExternalContactErrorCode commonErrorCode);
}
