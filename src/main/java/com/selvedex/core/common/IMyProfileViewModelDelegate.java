/*
 * Callback passed to IMyProfileUiController.create. It covers profile updates, custom-status
 * errors and video-provider changes.
 */
package com.selvedex.core.common;

public abstract class IMyProfileViewModelDelegate {
    public abstract void onCustomStatusUpdateError();

    public abstract void onProfileUpdated(boolean success);

    public abstract void onVideoProviderUpdated();
}
