/*
 * Shows a meeting note. Text passed in the intent is displayed at once, then each onStart asks
 * MeetingNotePresenter to load the note for the event named by the intent extras. The presenter is
 * given this activity as its view, so it can call showContent. Missing extras become empty strings
 * and a start time of 0.
 */
package com.selvedex.ui.joinnow.meetingdetail.note

import android.os.Bundle
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class MeetingNoteActivity : AbstractBaseActivity(), MeetingNoteView {

    private lateinit var presenter: MeetingNotePresenter
    private lateinit var eventId: String
    private lateinit var instanceId: String
    private var startTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_note_activity)

        // Fills the lateinit fields that onStart passes to the presenter; reading them before this
        // assignment would throw.
        loadEventArguments()
        presenter = MeetingNotePresenter(this)
        loadCachedContent()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity comes back to the foreground, so the note is requested again
        // on every start.
        presenter.loadMeetingNote(eventId, instanceId, startTime)
    }

    override fun showContent(content: String) {
        // The safe call skips the update when the layout has no such TextView.
        findViewById<TextView>(com.selvedex.ui.R.id.noteContentText)?.text = content
    }

    private fun loadCachedContent() {
        val content = intent?.getStringExtra(BUNDLE_EXTRA_CACHED_CONTENT) ?: ""
        showContent(content)
    }

    private fun loadEventArguments() {
        eventId = intent?.getStringExtra(BUNDLE_EXTRA_EVENT_ID) ?: ""
        instanceId = intent?.getStringExtra(BUNDLE_EXTRA_EVENT_INSTANCE_ID) ?: ""
        startTime = intent?.getLongExtra(BUNDLE_EXTRA_EVENT_START_TIME, 0L) ?: 0L
    }

    companion object {
        const val BUNDLE_EXTRA_CACHED_CONTENT = "cached_content"
        const val BUNDLE_EXTRA_EVENT_ID = "event_id"
        const val BUNDLE_EXTRA_EVENT_INSTANCE_ID = "instance_id"
        const val BUNDLE_EXTRA_EVENT_START_TIME = "start_time"
    }
}
