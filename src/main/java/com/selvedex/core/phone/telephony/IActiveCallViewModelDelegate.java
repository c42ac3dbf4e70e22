package com.selvedex.core.phone.telephony;

public abstract class IActiveCallViewModelDelegate {
    public abstract void acrRecordAction();

    public abstract void endCall(String reason);

    public abstract boolean handleV2VPromotion(Object info, Object v2vType);

    public abstract boolean isAcrEnabled();

    public abstract void loadActiveCall();

    public abstract void muteCall();

    public abstract void onButtonStateUpdate(String state);

    public abstract void onPagingGroupExistStatusUpdate(boolean isExist);

    public abstract void onRecordingStatusUpdate(String recordingId, String state, String msg, boolean needToast);

    public abstract void pauseRecording();

    public abstract void registerListener(Object proximityMode);

    public abstract void unmuteCall();
}
