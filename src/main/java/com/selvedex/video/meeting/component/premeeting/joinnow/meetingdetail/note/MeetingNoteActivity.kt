/*
 * Shows the notes of one calendar event, reading the event's identity from the launch intent. Any
 * note text passed in the intent is displayed at once. On each start, MeetingNotePresenter is
 * asked to load the event, which either replaces that text or closes the screen. The screen
 * implements MeetingNoteView, so the presenter calls back into it through showNote and finish.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.note

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.getEnumExtra
import com.attofficeathand.android.R.id as ResourceIds

class MeetingNoteActivity : AbstractBaseActivity(), MeetingNoteView {

    private lateinit var presenter: MeetingNotePresenter

    private lateinit var eventId: String
    private lateinit var instanceId: String
    private lateinit var providerId: ECalendarProviderId
    private var startTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_note_activity)

        // This fills the lateinit fields that onStart hands to the presenter, so it has to run
        // before onStart.
        readIntentExtras()
        presenter = MeetingNotePresenter(this)

        // show cached content first
        loadCachedContent()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not only the first, so returning to the screen reloads the
        // event and can overwrite the cached text.
        presenter.loadEvent(eventId, instanceId, startTime, providerId)
    }

    private fun readIntentExtras() {
        intent?.run {
            // Missing extras fall back to empty ids, a start time of 0 and the DEVICE provider, so
            // reading them does not fail.
            eventId = getStringExtra(EXTRA_EVENT_ID) ?: ""
            instanceId = getStringExtra(EXTRA_INSTANCE_ID) ?: ""
            startTime = getLongExtra(EXTRA_START_TIME, 0)

            providerId = getEnumExtra(ECalendarProviderId::class.java, EXTRA_PROVIDER_ID)
                ?: ECalendarProviderId.DEVICE
        }
    }

    private fun loadCachedContent() {
        // orEmpty turns an absent extra into a blank note, so a launch without cached text starts
        // with an empty note.
        val cachedNote = intent?.getStringExtra(EXTRA_CACHED_CONTENT).orEmpty()
        showNote(cachedNote)
    }

    override fun showNote(content: String) {
        // The ?. skips the update when the layout has no noteContent view.
        findViewById<TextView>(ResourceIds.noteContent)?.run {
            text = content
        }
    }

    /**
     * These are the intent extra keys, and the code that builds the launch intent must use the
     * same names.
     */
    companion object {
        const val EXTRA_EVENT_ID = "event_id"
        const val EXTRA_INSTANCE_ID = "instance_id"
        const val EXTRA_START_TIME = "start_time"
        const val EXTRA_CACHED_CONTENT = "cached_content"
        const val EXTRA_PROVIDER_ID = "provider_id"
    }
}
