/*
 * Hosts a single fragment in a container layout and picks it from the launching intent's extras.
 * When a RcvMeetingInfoModel arrives under RCV_MEETING_INFO_MODEL, ParticipantsAdapter.newInstance
 * builds the fragment; otherwise MeetingOptionsFragment is built from the meeting and join-now
 * event IDs.
 */
package com.selvedex.ui.joinnow.meetinginfo.options

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.joinnow.meetinginfo.RcvMeetingInfoModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class MeetingOptionsActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        addActivityConfigOption(ActivityConfigOption(99))

        // When the activity is recreated, the fragment manager restores the earlier fragment, so
        // adding one only on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            addOptionsFragment()
        }
    }

    private fun addOptionsFragment() {
        val rcvMeetingInfoModel = intent.getParcelableExtra<RcvMeetingInfoModel>(RCV_MEETING_INFO_MODEL)
        val fragment = if (rcvMeetingInfoModel != null) {
            ParticipantsAdapter.newInstance(rcvMeetingInfoModel)
        } else {
            // Either ID falls back to 0 when its extra is missing.
            val meetingId: Long = intent.getLongExtra(MEETING_ID, 0)
            val joinNowEventId: Long = intent.getLongExtra(JOIN_NOW_EVENT_ID, 0)
            MeetingOptionsFragment.newInstance(meetingId, joinNowEventId)
        }
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
    }

    companion object {
        const val MEETING_ID = "meeting_id"
        const val JOIN_NOW_EVENT_ID = "join_now_event_id"
        const val RCV_MEETING_INFO_MODEL = "rcv_meeting_info_model"
    }
}
