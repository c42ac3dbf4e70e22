/*
 * Receives load results or errors for a personal meeting controller, which is passed back as the
 * first argument, along with updated join URI and PMI strings.
 */
package com.selvedex.core.rcv;

public abstract class IPersonalMeetingDelegate {
    public abstract void onHandleError(IPersonalMeetingUiController controller, IMeetingError error);

    public abstract void onLoad(IPersonalMeetingUiController controller);

    public abstract void onLoadHandleError(IPersonalMeetingUiController controller, IMeetingError error);

    public abstract void onUpdateRcvJoinUri(String rcvUri);

    public abstract void onUpdateRcvPMI(String rcvPmi);
}
