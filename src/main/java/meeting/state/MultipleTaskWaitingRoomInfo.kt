/*
 * Pairs a nullable pending join model with a required waiting room mode.
 */
package meeting.state

import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode

data class MultipleTaskWaitingRoomInfo(
    val pendingJoinModel: RcvModel?,
    val waitingMode: WaitingRoomMode
)
