package com.selvedex.core;

/**
 * Implemented by the client to receive settings notifications. Controller-related callbacks pass
 * the controller, so a handler can query current state directly.
 */
public abstract class IAccountSettingUiControllerDelegate
{
    public abstract void onLogoutFailed(ErrorCodeType _errCode);

    public abstract void onCallQueueListEntryChanged(IAccountSettingsUiController _controller);

    public abstract void onAcceptQueueCallStatusChanged(EToggleState _status, IAccountSettingsUiController _controller);

    /**
     * Called when the block incoming call status changes
     *
     * @param _enable whether incoming calls are blocked
     */
    public abstract void onBlockIncomingCallStatusChanged(boolean _enable, IAccountSettingsUiController _controller);

    /**
     * Notify client the video service was updated
     */
    public abstract void onVideoServiceUpdated(boolean _hasModeReceivedListener);

    /**
     * Notify the client that the caller id has been changed
     */
    public abstract void onCallerIdChanged();
}
