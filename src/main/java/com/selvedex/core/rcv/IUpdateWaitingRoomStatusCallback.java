/*
 * Callback that receives the result of a waiting-room status update as an enum value.
 */
package com.selvedex.core.rcv;

public abstract class IUpdateWaitingRoomStatusCallback {
    public abstract void onWaitingRoomStatusUpdated(EUpdateWaitingRoomStatusErrorType status);
}
