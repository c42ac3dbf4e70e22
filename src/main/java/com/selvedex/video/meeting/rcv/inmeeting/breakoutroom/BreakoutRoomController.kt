/*
 * Tracks breakout room transitions and passes them on to registered listeners.
 * handleBreakoutRoomTransition clears the join state and keeps isInTransition true between a
 * transition's begin and end. It then tells listeners about the begin, the end with its error, or
 * a change in the open or closed state. The other properties and returnToMainRoom delegate to the
 * active meeting's breakout UI controller, which is looked up anew on every access. When no
 * controller exists, they give false, an empty string or no result.
 */
package com.selvedex.video.meeting.rcv.inmeeting.breakoutroom

import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IBreakoutRoomsUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import app.joinstate.MeetingJoinState
import app.meeting.util.MeetingAnalytics

class BreakoutRoomController {

    /**
     * As a set it ignores a listener that is added twice; it is created on first use.
     */
    private val listeners: MutableSet<BreakoutRoomTransitionListener> by lazy { mutableSetOf() }

    /**
     * Public and writable, so code outside this class can also change it between events.
     */
    var isInTransition: Boolean = false

    /**
     * Null whenever the manager has no active meeting UI controller, which makes every dependent
     * property fall back.
     */
    private val uiController: IBreakoutRoomsUiController?
        get() { return RcvMeetingsManager.getInstance().activeMeetingUiController?.breakoutRoomsUiController }

    val isReturningToMain get() = uiController?.isReturningToMain ?: false

    val breakoutRoomName: String get() = uiController?.breakoutRoomName.orEmpty()

    val newRoomName: String get() = uiController?.newRoomName.orEmpty()

    fun addListener(listener: BreakoutRoomTransitionListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BreakoutRoomTransitionListener) {
        listeners.remove(listener)
    }

    /**
     * A null type only logs an error. Any non-null type clears MeetingJoinState, including the
     * types that reach the empty else branch.
     */
    fun handleBreakoutRoomTransition(type: EBreakoutRoomsEventType?, error: IMeetingError?) {
        Logger.info(TAG, "handleBreakoutRoomTransition type=$type error type=${error?.type()}")
        type?.let {
            MeetingJoinState.clear()
            when (it) {
                EBreakoutRoomsEventType.TRANSITION_BEGIN -> {
                    MeetingAnalytics.trackBreakoutRoom()
                    isInTransition = true
                    notifyTransitionBegin()
                }

                EBreakoutRoomsEventType.TRANSITION_END -> {
                    isInTransition = false
                    // Only the end event carries the error through to listeners.
                    notifyTransitionEnd(it, error)
                }

                EBreakoutRoomsEventType.BREAKOUT_ROOMS_OPEN -> {
                    notifyBreakoutRoomsOpened()
                }

                EBreakoutRoomsEventType.BREAKOUT_ROOMS_CLOSED -> {
                    notifyBreakoutRoomsClosed()
                }

                else -> {
                    // do nothing
                }
            }
        } ?: Logger.error(TAG, "EBreakoutRoomsEventType is null")
    }

    val isBreakoutRoomsOpened get() = uiController?.isBreakoutRoomsOpened ?: false

    val isBreakoutRoom get() = uiController?.isBreakoutRoom ?: false

    /**
     * Evaluates to null when no UI controller is available, so nothing is triggered.
     */
    fun returnToMainRoom() = uiController?.returnToMainRoom()

    private fun notifyTransitionBegin() {
        listeners.forEach { it.onBreakoutRoomTransitionBegin() }
    }

    private fun notifyTransitionEnd(type: EBreakoutRoomsEventType, error: IMeetingError?) {
        listeners.forEach { it.onBreakoutRoomTransition(type, error) }
    }

    private fun notifyBreakoutRoomsOpened() {
        listeners.forEach { it.onBreakoutRoomsOpenStateChanged(true) }
    }

    private fun notifyBreakoutRoomsClosed() {
        listeners.forEach { it.onBreakoutRoomsOpenStateChanged(false) }
    }

    companion object {
        const val TAG = "BreakoutRoomController"
    }
}
