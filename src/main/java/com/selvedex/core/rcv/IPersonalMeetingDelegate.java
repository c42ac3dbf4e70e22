package com.selvedex.core.rcv;

public abstract class IPersonalMeetingDelegate {
    public abstract void onHandleError(IPersonalMeetingUiController controller, IMeetingError error);

    public abstract void onLoad(IPersonalMeetingUiController controller);

    public abstract void onLoadHandleError(IPersonalMeetingUiController controller, IMeetingError error);

    public abstract void onPMISet(ESetPersonalMeetingIdError error, String value);

    public abstract void onPRNSet(ESetPersonalRoomNameError error, String value);

    public abstract void onPasswordSet(ESetPersonalMeetingIdError error, String value);

    public abstract void onSettingsLoaded(boolean success);

    public abstract void onSettingsUpdated(boolean success);

    public abstract void onUpdateRcvJoinUri(String rcvUri);

    public abstract void onUpdateRcvPMI(String rcvPmi);
}
