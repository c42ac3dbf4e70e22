/*
 * Declares the callbacks an active meeting reports through: status changes, password demands,
 * breakout-room events, welcome-prompt end, errors, endings and updates. Error, end and update
 * callbacks also hand back the IActiveMeetingUiController involved.
 */
package com.selvedex.core.rcv;

public abstract class IActiveMeetingDelegate {
    public abstract void onBreakoutRoomsEventChange(EBreakoutRoomsEventType event, IMeetingError error);

    public abstract void onEndPlayWelcomePrompt();

    public abstract void onError(IMeetingError error, IActiveMeetingUiController controller);

    public abstract void onMeetingEnded(IMeetingError error, IActiveMeetingUiController controller);

    public abstract void onMeetingRequirePassword(boolean isHost, boolean showToast);

    public abstract void onMeetingStatusChange(ActiveMeetingStatus status);

    public abstract void onUpdate(IActiveMeetingUiController controller);
}
