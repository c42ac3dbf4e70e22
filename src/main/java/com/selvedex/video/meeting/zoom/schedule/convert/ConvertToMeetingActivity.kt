/*
 * Hosts the fragment that turns an event into a scheduled meeting and submits it from the toolbar.
 * On a fresh start, initFragment builds RcmConvertToMeetingFragment from intent extras and keeps
 * it as scheduleMeetingHost. After recreation, it reuses the fragment the manager restored. The
 * menu's add item asks for calendar write permission and records an analytics event. Whether the
 * permission is granted or refused, the host's submitSchedule is then called.
 */
package com.selvedex.video.meeting.zoom.schedule.convert

import android.Manifest
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.video.meeting.rcv.schedule.ScheduleMeetingActivity
import com.selvedex.video.meeting.rcv.schedule.ScheduleMeetingHost
import com.selvedex.video.meeting.zoom.ScheduleOptions
import app.meeting.util.MeetingAnalytics
import app.crumb.ModelProvider
import drawable.DrawableUtils

class ConvertToMeetingActivity : ScheduleMeetingActivity(), ModelProvider {
    companion object {
        const val EXTRA_EVENT_ID = "schedule_event_id"
        const val EXTRA_EVENT_NOTES = "schedule_event_notes"
        private const val FRAGMENT_TAG = "schedule_fragment"
    }

    /**
     * Assigned only in initFragment, so every later use, including the permission callbacks,
     * depends on initFragment having run first.
     */
    override lateinit var scheduleMeetingHost: ScheduleMeetingHost

    /**
     * Asks for calendar write access; the host submits either way (its own submit checks the calendar permission again).
     */
    private fun requestCalendarPermission() {
        PermissionChecker.from(this)
            .permission(Manifest.permission.WRITE_CALENDAR)
            .onGranted {
                scheduleMeetingHost.submitSchedule()
            }
            .onDenied {
                scheduleMeetingHost.submitSchedule()
            }
            .request()
    }

    override fun initFragment(savedInstanceState: Bundle?) {
        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // rather than added a second time.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            (fragment as? ScheduleMeetingHost)?.let {
                scheduleMeetingHost = it
            }
        } else {
            // A missing extra yields 0L as the event id.
            val eventId = intent.getLongExtra(EXTRA_EVENT_ID, 0L)
            val eventNotes = intent.getStringExtra(EXTRA_EVENT_NOTES).orEmpty()
            val location = intent.getStringExtra(EXTRA_EVENT_NOTES).orEmpty()
            // Can be null; newInstance accepts a nullable ScheduleOptions and stores it as is.
            val scheduleOptions = intent.getParcelableExtra<ScheduleOptions?>("schedule_meeting_options")
            val fragment = RcmConvertToMeetingFragment.newInstance(eventId, eventNotes, location, scheduleOptions)
            scheduleMeetingHost = fragment
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add, menu)
        val item = menu.findItem(R.id.menu_add)
        // Swaps the inflated icon for the done glyph from DrawableUtils and keeps the item
        // enabled.
        item.setIcon(DrawableUtils.getIconDrawable(this, R.string.icon_done))
        item.setEnabled(true)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add) {
            requestCalendarPermission()
            // Tracked as soon as the request is made, before the permission result and the submit
            // arrive.
            MeetingAnalytics.trackEventConverted()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Supplies the analytics breadcrumb section and screen name through ModelProvider.
     */
    override fun getModel(): CrumbModel =
        CrumbModel("Meetings", "Glip_Mobile_meeting_addVideoMeeting")
}
