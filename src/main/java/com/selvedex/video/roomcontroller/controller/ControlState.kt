/*
 * Snapshot of the controller's screen and connection state; meetingId is nullable but defaults to
 * an empty string, and the waiting mode defaults to NONE.
 */
package com.selvedex.video.roomcontroller.controller

import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode

data class ControlState(
    val controlScreen: ControlScreen,
    val isConnecting: Boolean,
    val isControlledBySelf: Boolean,
    val meetingId: String? = "",
    val waitingMode: WaitingRoomMode = WaitingRoomMode.NONE
)
