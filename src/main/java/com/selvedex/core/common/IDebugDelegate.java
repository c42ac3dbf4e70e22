/*
 * Listener given to IDebugUiController.create; onTokenRemoved receives an ETokenRemovedStatus.
 */
package com.selvedex.core.common;

public abstract class IDebugDelegate {
    public abstract void onTokenRemoved(ETokenRemovedStatus in_status);
}
