package com.selvedex.core.phone.telephony;

public abstract class IActiveCallViewModelDelegate {
    public abstract boolean handleV2VPromotion(Object info, Object v2vType);

    public abstract void onButtonStateUpdate(String state);

    public abstract void onPagingGroupExistStatusUpdate(boolean isExist);

    public abstract void onRecordingStatusUpdate(String recordingId, String state, String msg, boolean needToast);

    public abstract void registerListener(Object proximityMode);
}
