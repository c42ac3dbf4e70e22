/*
 * Schedule screen that turns an existing event into a meeting. On first creation it builds a
 * conversion fragment from the intent extras and keeps it as scheduleMeetingHost; after recreation
 * it rebinds to the fragment already in the container. Its done action first asks for calendar
 * write permission, then calls the host's submit if granted or skipCalendarSync if denied. It
 * replaces the parent's Next menu with a single done item and reports itself for screen tracking.
 */
package com.selvedex.ui.meetings.schedule

import android.Manifest
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.attofficeathand.android.R
import com.selvedex.analytics.model.ScreenInfo
import com.selvedex.analytics.tracker.ScreenTrackable
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.meetings.zoom.ScheduleOptions
import com.selvedex.ui.meetings.zoom.schedule.convert.ZoomConvertFragment
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.permission.PermissionHelper

class ConvertToMeetingActivity : ScheduleMeetingActivity(), ScreenTrackable {
    override lateinit var scheduleMeetingHost: ScheduleMeetingHost

    override val trackingInfo: ScreenInfo
        get() = ScreenInfo("Meetings", "Glip_Mobile_meeting_addVideoMeeting")

    /**
     * Replaces the parent menu: it inflates the add menu instead of next and returns true without
     * calling super.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add, menu)
        menu.findItem(R.id.menu_add).apply {
            setIcon(IconDrawableFactory.getIcon(this@ConvertToMeetingActivity, R.string.icon_done))
            isEnabled = true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_add) {
            requestCalendarPermission()
            // The submit is tracked when the item is tapped, before the permission result, so it
            // is counted even when the user denies.
            MeetingAnalytics.trackScheduleSubmit()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun requestCalendarPermission() {
        PermissionHelper.from(this)
            .permission(Manifest.permission.WRITE_CALENDAR)
            .onGranted {
                scheduleMeetingHost.submit()
            }.onDenied {
                scheduleMeetingHost.skipCalendarSync()
            }.request()
    }

    override fun initFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the fragment itself, so only the
        // reference is rebound. If the fragment in the container is not a ScheduleMeetingHost, the
        // lateinit host stays unset and the done action would throw.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (fragment is ScheduleMeetingHost) {
                scheduleMeetingHost = fragment
            }
            return
        }

        // A missing event id reads as 0L, and missing notes read as "".
        val eventId = intent.getLongExtra(KEY_SCHEDULE_EVENT_ID, 0L)
        val eventNotes = intent.getStringExtra(KEY_SCHEDULE_EVENT_NOTES).orEmpty()
        val eventNotesRtf = intent.getStringExtra(KEY_SCHEDULE_EVENT_NOTES).orEmpty()
        // The options may be null and are passed on as they are.
        val scheduleMeetingOptions = intent.getParcelableExtra<ScheduleOptions>(KEY_SCHEDULE_MEETING_OPTIONS)
        val fragment = ZoomConvertFragment.newInstance(eventId, eventNotes, eventNotesRtf, scheduleMeetingOptions)
        // The host is set before the transaction, so it exists even before the fragment is
        // attached.
        scheduleMeetingHost = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, SCHEDULE_FRAGMENT_TAG)
            .commit()
    }

    companion object {
        /**
         * Extra keys that callers use to fill the intent this activity reads.
         */
        const val KEY_SCHEDULE_EVENT_ID = "schedule_event_id"
        const val KEY_SCHEDULE_EVENT_NOTES = "schedule_event_notes"
    }
}
