package com.selvedex.core.rcv;

import com.selvedex.core.joinnow.IJoinNowEvent;

public abstract class IMeetingInfoDelegate {
    public abstract void handleException(Object context, Object exception);

    public abstract void onAddSuccess(boolean success);

    public abstract void onDeleteMeeting(IMeetingInfoUiController controller, IMeetingError error);

    public abstract void onDeleteSuccess(boolean success);

    public abstract void onEventsDataReady();

    public abstract void onInitMeeting(IMeetingInfoUiController controller, IMeetingError error);

    public abstract void onLoad(IMeetingInfoUiController controller, IMeetingError error);

    public abstract void onLoadCalendarFail(IMeetingInfoUiController controller);

    public abstract void onLoadEvent(IJoinNowEvent event);

    public abstract void onRefreshEventsDataReady();

    public abstract void onSaveMeeting(IMeetingInfoUiController controller, IMeetingError error);

    public abstract void onUpdateSuccess(boolean success);
}
