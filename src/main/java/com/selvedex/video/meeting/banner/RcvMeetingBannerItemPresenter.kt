package com.selvedex.video.meeting.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchState
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchStateListener

/**
 * Shows the meeting banner while an RCV meeting goes on behind other screens: its duration, hold
 * state and unread chat count, refreshed every second while attached. A tap returns to the meeting.
 */
class RcvMeetingBannerItemPresenter(private val item: MeetingBannerItem) : LaunchStateListener {
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS)
        }
    }

    fun onAttach() {
        RcvMeetingsManager.getInstance().addListener(this)
        handler.post(ticker)
    }

    fun onDetach() {
        RcvMeetingsManager.getInstance().removeListener(this)
        handler.removeCallbacks(ticker)
    }

    fun onJoinClick(context: Context) {
        val manager = RcvMeetingsManager.getInstance()
        MeetingNavigator.startActiveMeeting(context, manager.meetingId, false, manager.unreadChatMessage)
    }

    /** The machine tells its listeners before it takes the new state, so the banner follows the state told. */
    override fun onStateChanged(oldState: LaunchState, newState: LaunchState) = update(newState)

    override fun onStateError(error: IMeetingError, state: LaunchState) = update()

    private fun update(state: LaunchState = RcvMeetingsManager.getInstance().launchState) {
        val manager = RcvMeetingsManager.getInstance()
        if (state != LaunchState.Ongoing) {
            item.hide()
            return
        }
        item.show2()
        if (manager.isInWaitingRoom) item.showReturnToWaitingRoomLabel() else item.showReturnToCallLabel()
        if (manager.isOnHold) item.showOnHoldText() else item.hideOnHoldText()
        item.setUnreadCount(manager.chatCount)
        item.setDuration(DateUtils.formatElapsedTime((System.currentTimeMillis() - manager.joinTimestamp) / 1000))
    }

    class Factory {
        fun create(item: MeetingBannerItem) = RcvMeetingBannerItemPresenter(item)
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
