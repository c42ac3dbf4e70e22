package com.selvedex.video.meeting.banner

import android.content.Context
import android.content.Intent
import com.selvedex.video.meeting.zoom.ZoomMeetingActivity
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus

/** Shows the Zoom meeting banner exactly while a Zoom meeting is in progress, following the meeting's state while attached. */
class MeetingBannerItemPresenter(private val item: MeetingBannerItem2) : MeetingServiceListener {
    fun onAttach() {
        ZoomMeetingManager.addMeetingListener(this)
        update()
    }

    fun onDetach() {
        ZoomMeetingManager.removeMeetingListener(this)
    }

    fun onJoinClick(context: Context) {
        context.startActivity(Intent(context, ZoomMeetingActivity::class.java))
    }

    override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errorCode: Int, internalErrorCode: Int) = update()

    private fun update() {
        if (ZoomMeetingManager.isCurrentlyInMeeting()) item.show2() else item.hide()
    }

    class Factory {
        fun create(item: MeetingBannerItem2) = MeetingBannerItemPresenter(item)
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
