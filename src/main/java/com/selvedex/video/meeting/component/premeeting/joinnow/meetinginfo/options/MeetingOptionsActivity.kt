/*
 * Hosts the meeting options screen. It installs a banner controller and, on first creation only,
 * puts one of two options fragments into the single fragment container, chosen from the launching
 * intent's extras.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.options

import android.os.Bundle
import aldanix.AldaNix
import app.meeting.BannerPriorities
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo.RcvMeetingInfoModel

class MeetingOptionsActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // The controller receives one bit mask: the bitwise OR of all five priority flags.
        setBannerController(
            BannerController(
                BannerPriorities.MEETING_BANNER_PRIORITY or
                    BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
                    BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY or
                    AldaNix.bannerDurationB or AldaNix.bannerDurationC
            )
        )
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addMeetingFragment()
        }
    }

    private fun addMeetingFragment() {
        // Missing id extras read as 0.
        val meetingId = intent.getLongExtra(EXTRA_MEETING_ID, 0)
        val joinNowEventId = intent.getLongExtra(EXTRA_JOIN_NOW_EVENT_ID, 0)
        val rcvMeetingInfoModel: RcvMeetingInfoModel? =
            intent.getParcelableExtra(EXTRA_RCV_MEETING_INFO_MODEL)

        // A parcelled RCV model selects the RCV fragment; without one, the two ids build the Zoom
        // fragment instead.
        val fragment : AbstractPreferenceFragment = if (rcvMeetingInfoModel == null) {
            ZoomMeetingOptionsFragment.newInstance(meetingId, joinNowEventId)
        } else {
            RcvMeetingOptionsFragment.newInstance(rcvMeetingInfoModel)
        }

        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    companion object {
        /**
         * Intent extra keys a caller must set so that addMeetingFragment can find its arguments.
         */
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_JOIN_NOW_EVENT_ID = "join_now_event_id"
        const val EXTRA_RCV_MEETING_INFO_MODEL = "rcv_meeting_info_model"
    }
}
