/*
 * Hosts AttendeesFragment in full-list mode for an event whose identifiers, start time and
 * provider come from intent extras. The fragment reports a participant-count string through
 * AttendeeActionListener, and this activity shows that string as its title.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.getEnumExtra

class AttendeesListActivity : AbstractBaseActivity(), AttendeeActionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadAttendeesFragment()
    }

    private fun loadAttendeesFragment() {
        val eventId = intent?.getStringExtra(EXTRA_EVENT_ID) ?: ""
        val eventInstanceId = intent?.getStringExtra(EXTRA_EVENT_INSTANCE_ID) ?: ""
        // Missing extras fall back to an empty id, a start time of 0 and the DEVICE provider.
        val startTime = intent?.getLongExtra(EXTRA_EVENT_START_TIME, 0) ?: 0L
        val providerId = intent?.let {
            it.getEnumExtra(ECalendarProviderId::class.java, EXTRA_EVENT_PROVIDER_ID)
        } ?: ECalendarProviderId.DEVICE
        // Count -1 selects the fragment's full-list mode with load-more paging.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.content_container_view,
                AttendeesFragment.newInstance(eventId, eventInstanceId, startTime, -1, providerId)
            ).commit()
    }

    override fun onAttendeeSelected(content: String) {
        setTitle(content)
    }

    companion object {
        const val EXTRA_EVENT_ID = "extra_event_id"
        const val EXTRA_EVENT_INSTANCE_ID = "extra_event_instance_id"
        const val EXTRA_PARTICIPANT_COUNT = "extra_participant_count"
        const val EXTRA_EVENT_PROVIDER_ID = "extra_event_provider_id"
        const val EXTRA_EVENT_START_TIME = "extra_event_start_time"
    }
}
