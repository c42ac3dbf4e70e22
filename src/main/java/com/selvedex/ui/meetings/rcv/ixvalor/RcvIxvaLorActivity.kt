/*
 * Hosts the FilterLabels fragment for one meeting, taking the meeting id from the launching
 * intent, and closes itself when the meeting manager reports that the active call's meeting ended.
 * It registers with the shared meeting manager in onCreate and unregisters in onDestroy.
 */
package com.selvedex.ui.meetings.rcv.ixvalor

import android.content.Intent
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.analytics.screen.ScreenInfo
import com.selvedex.analytics.tracking.ScreenTrackable
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder
import com.selvedex.ui.meetings.rcv.common.CallMeOutView
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger

class RcvIxvaLorActivity : AbstractBaseActivity(), ScreenTrackable, CallMeOutView {
    /**
     * Assigned only in handleIntent; reading it in showMeetingFragment before that assignment
     * throws.
     */
    private lateinit var meetingId: String

    companion object {
        private const val TAG = "RcvIxvaLorActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        showMeetingFragment()
        RcvMeetingManagerHolder.manager().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RcvMeetingManagerHolder.manager().removeListener(this)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A missing extra logs an error and finishes the activity, while an extra present but null
        // becomes an empty id.
        if ((intent != null) && intent.hasExtra("meeting_id")) {
            meetingId = intent.getStringExtra("meeting_id") ?: ""
        } else {
            Logger.e(TAG, "(RcvIxvaLorActivity.kt:38) handleIntent Invalid meeting id, exiting")
            finish()
        }
    }

    override fun onRcvEvent(event: RcvEvent) {
        // All other meeting events are ignored.
        if (event.name == RcvEventName.ACTIVECALL_END_MEETING) {
            finish()
        }
    }

    private fun showMeetingFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, FilterLabels.newInstance(meetingId)).commit()
    }

    override fun getScreenInfo(): ScreenInfo = ScreenInfo("Meetings", "Glip_Mobile_meeting_ixvaLorScreen")
}
