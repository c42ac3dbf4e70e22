/*
 * Holds a waiting-room count and name plus optional admit and open-waiting-room callbacks.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

data class WaitingRoomUmiMessage(
    val totalCount: Int,
    val displayName: String?,
    var admitAction: (() -> Unit)? = null,
    var seeWaitingRoomAction: (() -> Unit)? = null
)
