/*
 * Listener for meeting info operations. onDeleteMeeting, onInitMeeting, onLoad and onSaveMeeting
 * each receive the IMeetingInfoUiController with an IMeetingError, while onLoadCalendarFail gets
 * only the controller.
 */
package com.selvedex.core.rcv;

import com.selvedex.core.joinnow.IJoinNowEvent;

public abstract class IMeetingInfoDelegate {
    public abstract void onDeleteMeeting(IMeetingInfoUiController controller, IMeetingError error);

    public abstract void onInitMeeting(IMeetingInfoUiController controller, IMeetingError error);

    public abstract void onLoad(IMeetingInfoUiController controller, IMeetingError error);

    public abstract void onLoadCalendarFail(IMeetingInfoUiController controller);

    public abstract void onSaveMeeting(IMeetingInfoUiController controller, IMeetingError error);
}
