/*
 * Listens for provider status changes and is passed to IRcIntegrationStatusUiController.create.
 * Each method names the EProviderId it concerns, and the sync methods pair an ESyncStatus with an
 * error code.
 */
package com.selvedex.core.common;

import java.util.ArrayList;

public abstract class IRcIntegrationStatusDelegate {
    public abstract void onAuthStatusChanged(EProviderId providerId, EAuthStatus authStatus);

    public abstract void onCalendarSyncStatusChanged(EProviderId providerId, ESyncStatus syncStatus, EExternalContactErrorCode errorCode);

    public abstract void onContactSyncStatusChanged(EProviderId providerId, ESyncStatus syncStatus, EExternalContactErrorCode errorCode);

    public abstract void onDirectorySyncStatusChanged(EProviderId providerId, ESyncStatus syncStatus, EExternalContactErrorCode errorCode);

    public abstract void onScopeGroupsChanged(EProviderId providerId, ArrayList<EScopeGroup> scopeGroup);
}
