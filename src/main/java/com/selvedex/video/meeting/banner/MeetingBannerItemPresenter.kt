/*
 * Keeps a MeetingBannerItem2 in step with the Zoom meeting. onAttach registers for status changes
 * and starts a once-a-second refresh on the main thread, and onDetach undoes both. Each refresh
 * and each status change goes through the same update, which hides the item or shows it with the
 * elapsed time. A tap opens the Zoom meeting screen.
 */
package com.selvedex.video.meeting.banner

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.selvedex.video.meeting.zoom.ZoomMeetingActivity
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus

/** Shows the Zoom meeting banner exactly while a Zoom meeting is in progress, with its duration refreshed every second while attached. */
class MeetingBannerItemPresenter(private val item: MeetingBannerItem2) : MeetingServiceListener {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs at once from onAttach and then reposts itself every second. It keeps refreshing until
     * onDetach removes the pending post.
     */
    private val ticker = object : Runnable {
        override fun run() {
            update()
            handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS)
        }
    }

    fun onAttach() {
        ZoomMeetingManager.addMeetingListener(this)
        handler.post(ticker)
    }

    fun onDetach() {
        ZoomMeetingManager.removeMeetingListener(this)
        // Removing the pending post ends the self-reposting chain. Without it the ticker would go
        // on updating the item after the banner stops.
        handler.removeCallbacks(ticker)
    }

    fun onJoinClick(context: Context) {
        context.startActivity(Intent(context, ZoomMeetingActivity::class.java))
    }

    override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errorCode: Int, internalErrorCode: Int) = update()

    private fun update() {
        if (!ZoomMeetingManager.isCurrentlyInMeeting()) {
            item.hide()
            return
        }
        item.show2()
        // formatElapsedTime turns seconds into clock text; for example, 75 seconds gives 01:15.
        item.setDuration(DateUtils.formatElapsedTime(ZoomMeetingManager.getMeetingDurationSeconds()))
    }

    class Factory {
        fun create(item: MeetingBannerItem2) = MeetingBannerItemPresenter(item)
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
