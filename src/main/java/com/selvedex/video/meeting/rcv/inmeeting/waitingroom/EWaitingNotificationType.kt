/*
 * Three kinds of waiting-room notice; the enum holds no data beyond its names.
 */
package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

enum class EWaitingNotificationType {
    ADMIN,
    DENY,
    MOVE_TO_WAITING_ROOM_IN_MEETING
}
