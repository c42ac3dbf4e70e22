/*
 * Hosts the participants list for a meeting. When the meeting manager reports no meeting in
 * progress, onCreate sets RESULT_OK and calls finish. It then adds a ParticipantsListFragment,
 * built from three intent extras, under a fixed tag if no fragment already holds that tag. A
 * recreated activity therefore reuses the restored fragment rather than stacking a second one.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist

import android.app.Activity
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.participantlist.participants.ParticipantsListFragment
import app.logging.LogInsightHelper

class ParticipantListActivity : AbstractBaseActivity() {
    override fun getContentLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogInsightHelper.attachActivityLog(this)
        super.onCreate(savedInstanceState)
        if (!RcvMeetingsManager.getInstance().isActiveMeetingInProgress) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        if (supportFragmentManager.findFragmentByTag("participants_list_fragment") == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.content_container_view,
                    ParticipantsListFragment.newInstance(
                        intent.getBooleanExtra(HAS_CONTACT_EXTRA, false),
                        intent.getStringExtra(MEETING_UI_MODE_EXTRA) ?: "",
                        intent.getBooleanExtra(RAISE_HAND_FILTER_EXTRA, false)
                    ),
                    "participants_list_fragment"
                )
                .commit()
        }
    }

    companion object {
        /**
         * Callers put these keys on the launching intent. A missing extra falls back to false, an
         * empty mode string, or false respectively.
         */
        const val HAS_CONTACT_EXTRA = "extra_has_contact"

        const val MEETING_UI_MODE_EXTRA = "extra_meeting_ui_mode"

        const val RAISE_HAND_FILTER_EXTRA =
            "extra_should_turn_on_raise_hand_filter"
    }
}
