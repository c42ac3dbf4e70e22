/*
 * Hosts the dial-in fragment for one meeting, which is identified by an ID taken from the
 * launching intent. From onCreate to onDestroy it is registered with the meetings manager, and it
 * closes when the call ends or the user is moved to the waiting room. handleIntent must assign
 * meetingId before onCreate builds the fragment, because reading an unassigned lateinit property
 * throws.
 */
package com.selvedex.video.meeting.component.inmeeting.ixvalor

import android.content.Intent
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import app.crumb.ModelProvider

class RcvIxvaLorActivity : AbstractBaseActivity(), RcvEventObserver, ModelProvider {

    /**
     * Stays unassigned when the intent has no meeting ID extra, in which case the activity is
     * finishing.
     */
    private lateinit var meetingId: String

    private fun showIxvaLorFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                RcvIxvaLorFragment.newInstance(meetingId)
            ).commit()
    }

    override fun onRcvEvent(event: RcvEvent) {
        when (event.name) {
            // Either event leaves the dial-in details with nothing to apply to, so the screen
            // closes.
            RcvEventName.ACTIVECALL_END_MEETING,
            RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM -> {
                finish()
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        if (intent != null && intent.hasExtra(EXTRA_MEETING_ID)) {
            // An extra that is present but null becomes an empty string, not a missing ID.
            meetingId = intent.getStringExtra(EXTRA_MEETING_ID) ?: ""
        } else {
            Logger2.warn(TAG, "(RcvIxvaLorActivity.kt:42) handleIntent Invalid meeting id, exiting")
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        showIxvaLorFragment()
        // Pairs with removeObserver3 in onDestroy, so the activity receives meeting events only
        // while it exists.
        RcvMeetingsManager.getInstance().addObserver3(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RcvMeetingsManager.getInstance().removeObserver3(this)
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Meetings", "Glip_Mobile_meeting_ixvaLorScreen")
    }

    companion object {

        private const val TAG = "RcvIxvaLorActivity"
        /**
         * Key that launchers use to pass the meeting ID in the intent.
         */
        const val EXTRA_MEETING_ID = "meeting_id"
    }
}
