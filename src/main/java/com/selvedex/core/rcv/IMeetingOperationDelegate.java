/*
 * Notified of meeting info updates and given the IMeetingOperationUiController involved.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingOperationDelegate {
    public abstract void onMeetingInfoUpdate(IMeetingOperationUiController operationUiController);
}
