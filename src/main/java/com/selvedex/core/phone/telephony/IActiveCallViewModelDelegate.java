/*
 * Callbacks for button-state, paging-group and recording updates. With no inner proxy,
 * implementations are written as Java subclasses.
 */
package com.selvedex.core.phone.telephony;

public abstract class IActiveCallViewModelDelegate {
    public abstract void onButtonStateUpdate(String state);

    public abstract void onPagingGroupExistStatusUpdate(boolean isExist);

    public abstract void onRecordingStatusUpdate(String recordingId, String state, String msg, boolean needToast);
}
