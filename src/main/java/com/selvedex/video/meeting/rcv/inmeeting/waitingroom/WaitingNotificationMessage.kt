/*
 * Pairs a notification type with the pending meeting model it describes.
 */
package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

import com.selvedex.video.meeting.component.inmeeting.model.RcvModel

data class WaitingNotificationMessage(
    val type: EWaitingNotificationType,
    val pendingJoinModel: RcvModel
)
