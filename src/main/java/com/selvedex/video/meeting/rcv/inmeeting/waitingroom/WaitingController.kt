/*
 * Tracks whether the user is held outside a meeting (joining before the host, waiting room on
 * join, or moved to the waiting room mid-meeting) and reacts when that wait ends. Entry points set
 * the mode and start time. Joining registers a try-to-join controller whose delegate receives
 * status changes. Each change updates the mode and listeners, hands meeting info to
 * RcvMeetingsManager or interrupts the meeting, and may post a notification through
 * GlipNotificationHub. The mode, the start time, the controller and the paused flag are shared by
 * all these paths, and reset clears all but the paused flag.
 */
package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

import android.os.Handler
import android.os.Looper
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.ITry2JoinMeetingDelegate
import com.selvedex.core.rcv.ITry2JoinMeetingUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.join.MeetingPasswordActivity
import app.meeting.util.MeetingUtil

class WaitingController {

    /**
     * Changed only through updateWaitingMode, so every change reaches the listeners.
     */
    var waitingMode: WaitingRoomMode = WaitingRoomMode.NONE
        private set

    var isWaitingActive: Boolean = false
        private set

    /**
     * Zero means no wait has started. It is set on first entry and kept across mode changes until
     * reset, so switching from JOIN_BEFORE_HOST to WAITING_ROOM_WHEN_JOIN keeps the original
     * start.
     */
    private var waitingStartTime = 0L

    /**
     * Blocks notifications in shouldShowNotification. Set by pause and cleared by resume.
     */
    private var paused = false

    val waitingDuration: Long get() = MeetingUtil.secondsSince(waitingStartTime)

    private var uiController: ITry2JoinMeetingUiController? = null

    /**
     * Read anew on every access and may be null, so each use here is null-safe.
     */
    val rcvModel: RcvModel? get() = RcvMeetingsManager.getInstance().pendingModel

    /**
     * A set, so adding the same listener twice registers it only once.
     */
    private val listeners by lazy { mutableSetOf<OnWaitingRoomStateChangeListener>() }

    private val joinDelegate = object : ITry2JoinMeetingDelegate() {
        override fun onJoinMeetingStatusChanged(meetingId: String, error: IMeetingError) {
            val type = error.type()
            Logger.d(TAG, "Waiting Status Changed id:$meetingId, error:$type")
            when (type) {
                MeetingErrorType.STATUS_OK -> {
                    reset() // 当前状态已经结束等待了.
                    // Built from the pending model with the default audio option and the manager's
                    // current E2EE flag. The admit notification is posted afterwards.
                    val meetingInfo = XMeetingInfo(
                        rcvModel?.meetingId,
                        rcvModel?.meetingName,
                        EAudioConnectOption.USE_DEFAULT,
                        RcvMeetingsManager.getInstance().isE2eeEnabled
                    )
                    RcvMeetingsManager.getInstance().onMeetingInfo(meetingInfo)
                    showNotification(EWaitingNotificationType.ADMIN)
                }

                MeetingErrorType.TAP_WAITING_HOST_CONFERENCE -> {
                    updateWaitingMode(WaitingRoomMode.JOIN_BEFORE_HOST)
                }

                // Both errors map to one mode, but updateWaitingMode ignores it while the mode is
                // WAITING_ROOM_IN_MEETING.
                MeetingErrorType.WAITING_ROOM, MeetingErrorType.MOVED_TO_WAITING_ROOM -> {
                    updateWaitingMode(WaitingRoomMode.WAITING_ROOM_WHEN_JOIN)
                }

                // Unlike STATUS_OK, this branch does not call reset, so the controller and start
                // time stay until stopWaiting or a later reset.
                MeetingErrorType.DENIED_FROM_WAITING_ROOM -> {
                    updateWaitingMode(WaitingRoomMode.NONE)
                    RcvMeetingsManager.getInstance().interruptMeeting()
                    showNotification(EWaitingNotificationType.DENY)
                }

                else -> {
                    // A NEED_PASSWORD while WaitingRoomActivity is on top returns before listeners
                    // or interruption. Every other unmatched type notifies listeners and then
                    // interrupts the meeting.
                    if (isPasswordPromptShowing(type)) return
                    listeners.forEach {
                        it.onWaitingRoomStateChanged()
                    }
                    RcvMeetingsManager.getInstance().interruptMeeting()
                }
            }
        }
    }

    private fun enterWaitingMode(mode: WaitingRoomMode) {
        updateWaitingMode(mode)
        if (waitingStartTime == 0L) waitingStartTime = System.currentTimeMillis()
        isWaitingActive = true
    }

    fun removeStateChangeListener(onWaitingRoomStateChangeListener: OnWaitingRoomStateChangeListener) {
        listeners.remove(onWaitingRoomStateChangeListener)
    }

    /**
     * Same effect as refreshMeetingInfo: it only patches the pending model.
     */
    fun updateMeetingInfo(meetingInfo: XMeetingInfo) {
        updatePendingModel(meetingInfo)
    }

    fun enterWaitingRoomWhenJoin(meetingInfo: XMeetingInfo, mode: WaitingRoomMode) {
        Logger.d(TAG, "onMeetingEnterWaitingRoom when Join, mode:$mode")
        updatePendingModel(meetingInfo)
        // Any mode other than JOIN_BEFORE_HOST, including NONE or WAITING_ROOM_IN_MEETING, becomes
        // WAITING_ROOM_WHEN_JOIN.
        val waitingMode = if (mode == WaitingRoomMode.JOIN_BEFORE_HOST) {
            WaitingRoomMode.JOIN_BEFORE_HOST
        } else {
            WaitingRoomMode.WAITING_ROOM_WHEN_JOIN
        }
        enterWaitingMode(waitingMode)
        startPolling(meetingInfo.meetingId)
    }

    /**
     * Clears the active flag and the waiting-room notifications before reset drops the mode,
     * controller and start time.
     */
    fun stopWaiting() {
        isWaitingActive = false
        GlipNotificationHub.instance.clearWaitingRoom()
        reset()
    }

    /**
     * The mode is set before the notification and the rejoin, so listeners see
     * WAITING_ROOM_IN_MEETING first.
     */
    fun moveToWaitingRoomInMeeting() {
        enterWaitingMode(WaitingRoomMode.WAITING_ROOM_IN_MEETING)
        showNotification(EWaitingNotificationType.MOVE_TO_WAITING_ROOM_IN_MEETING)
        joinMeetingWithoutUi()
    }

    fun refreshMeetingInfo(meetingInfo: XMeetingInfo) {
        updatePendingModel(meetingInfo)
    }

    /**
     * The hub is cleared only if waiting was active. resume does not restore isWaitingActive.
     */
    fun pause() {
        if (isWaitingActive) {
            isWaitingActive = false
            GlipNotificationHub.instance.clearWaitingRoom()
        }
        paused = true
    }

    fun resume() {
        paused = false
    }

    /**
     * Does nothing when the name is null or empty. The id is filled only if the model has none, so
     * an existing id is never overwritten.
     */
    private fun updatePendingModel(info: XMeetingInfo?) {
        if (!info?.meetingName.isNullOrEmpty()) {
            Logger.d(TAG, "updatePendingModel, meeting name: ${info?.meetingName}")
            rcvModel?.meetingName = info?.meetingName
            if (rcvModel?.meetingId.isNullOrEmpty()) {
                rcvModel?.meetingId = info?.meetingId
            }
        }
    }

    private fun updateWaitingMode(mode: WaitingRoomMode) {
        // Keeps an in-meeting wait from being downgraded by a later join-time waiting-room status.
        if (mode == WaitingRoomMode.WAITING_ROOM_WHEN_JOIN &&
            waitingMode == WaitingRoomMode.WAITING_ROOM_IN_MEETING
        ) return
        Logger.d(TAG, "update waiting mode:$mode")
        waitingMode = mode
        // Listeners are called even when the mode is unchanged.
        listeners.forEach {
            it.onWaitingModeChanged(mode)
        }
    }

    /**
     * The zeroed start time makes the next enterWaitingMode restart the timer. isWaitingActive is
     * left as it is.
     */
    private fun reset() {
        updateWaitingMode(WaitingRoomMode.NONE)
        uiController?.onDestroy()
        uiController = null
        waitingStartTime = 0
    }

    private fun startPolling(meetingId: String) {
        Logger.d(TAG, "start polling waiting status on $meetingId")
        // An empty id leaves uiController null, so no status changes reach joinDelegate.
        if (meetingId.isEmpty()) return
        uiController = RcvUiFactory.createTry2JoinMeetingUiController(meetingId, joinDelegate)
    }

    private fun joinMeetingWithoutUi() {
        rcvModel?.let {
            // The join runs later on the main thread with the model captured now.
            Handler(Looper.getMainLooper()).post {
                Logger.d(TAG, "joinMeetingWithoutUi: $it")
                RcvMeetingsManager.getInstance().joinMeetingFromModel(it)
            }
        }
    }

    fun addStateChangeListener(onWaitingRoomStateChangeListener: OnWaitingRoomStateChangeListener) {
        listeners.add(onWaitingRoomStateChangeListener)
    }

    /**
     * Matches the exact activity class, so subclasses of WaitingRoomActivity do not count.
     */
    private fun isPasswordPromptShowing(type: MeetingErrorType): Boolean {
        if (type == MeetingErrorType.NEED_PASSWORD) {
            val currActivity = ApplicationState.getInstance().topActivity ?: return false
            return currActivity.javaClass == WaitingRoomActivity::class.java
        }
        return false
    }

    /**
     * False with no top activity. True only when neither WaitingRoomActivity nor
     * MeetingPasswordActivity is on top and the controller is not paused.
     */
    private fun shouldShowNotification(): Boolean {
        val currActivity = ApplicationState.getInstance().topActivity ?: return false
        return currActivity.javaClass != WaitingRoomActivity::class.java &&
            !paused && currActivity.javaClass != MeetingPasswordActivity::class.java
    }

    private fun showNotification(action: EWaitingNotificationType) {
        val model = rcvModel ?: return
        if (shouldShowNotification()) {
            val message = WaitingNotificationMessage(action, model)
            GlipNotificationHub.instance.dispatchMessage(message)
        }
    }

    companion object {
        private const val TAG = "WaitingController"
    }

    /**
     * onWaitingModeChanged fires on every updateWaitingMode call. onWaitingRoomStateChanged fires
     * only from the unmatched-status branch, just before the meeting is interrupted.
     */
    interface OnWaitingRoomStateChangeListener {
        fun onWaitingModeChanged(mode: WaitingRoomMode)

        fun onWaitingRoomStateChanged()
    }
}
