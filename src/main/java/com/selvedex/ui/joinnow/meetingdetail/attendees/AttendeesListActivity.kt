/*
 * Reads the event id, instance id and start time from the launching intent and places an
 * AttendeesFragment for that event into the content container. Missing extras fall back to empty
 * strings and 0, and showTitle lets the view contract set the screen title.
 */
package com.selvedex.ui.joinnow.meetingdetail.attendees

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class AttendeesListActivity : AbstractBaseActivity(), AttendeesListView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadArguments()
    }

    override fun showTitle(content: String) {
        title = content
    }

    private fun loadArguments() {
        val eventId = intent?.getStringExtra(BUNDLE_EXTRA_EVENT_ID) ?: ""
        val instanceId = intent?.getStringExtra(BUNDLE_EXTRA_EVENT_INSTANCE_ID) ?: ""
        val startTime = intent?.getLongExtra(
            BUNDLE_EXTRA_EVENT_START_TIME, 0L
        ) ?: 0L
        // Runs on every onCreate, including after recreation, so any fragment already in the
        // container is replaced by a new instance.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.content_container_view,
                AttendeesFragment.newInstance(
                    eventId = eventId,
                    instanceId = instanceId,
                    startTime = startTime,
                    flipTypes = -1
                )
            )
            .commit()
    }

    companion object {
        private const val BUNDLE_EXTRA_EVENT_ID = "extra_event_id"
        private const val BUNDLE_EXTRA_EVENT_INSTANCE_ID = "extra_event_instance_id"
        private const val BUNDLE_EXTRA_EVENT_START_TIME = "extra_event_start_time"
    }
}
