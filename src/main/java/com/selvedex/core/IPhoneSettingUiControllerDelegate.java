/*
 * Declares change notifications that a subclass implements. IPhoneSettingsUiController.create
 * takes one. Three of the four methods receive the controller, so the handler can query it again.
 */
package com.selvedex.core;

public abstract class IPhoneSettingUiControllerDelegate {
    public abstract void onAcceptQueueCallStatusChanged(EToggleState accept_queue_call, IPhoneSettingsUiController controller);
    public abstract void onBlockIncomingCallStatusChanged(boolean block_incoming_call, IPhoneSettingsUiController controller);
    public abstract void onCallQueueListEntryChanged(IPhoneSettingsUiController controller);
    public abstract void onCallerIdChanged();
}
