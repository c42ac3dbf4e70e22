/*
 * Hosts the country selection layout and closes itself when the active meeting ends. It receives
 * meeting events from its registration in onCreate until its removal in onDestroy.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.country

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver

class RcvCountrySelectActivity : AbstractBaseActivity(), RcvEventObserver {

    override fun onRcvEvent(event: RcvEvent) {
        // Only the end-of-meeting event matters here; every other event is ignored.
        when (event.name) {
            // Finish activity if meeting has ended.
            RcvEventName.ACTIVECALL_END_MEETING -> finish()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_country_select_activity)
        // Registered once the layout is set. The paired removal in onDestroy limits observation to
        // this activity's lifetime.
        RcvMeetingsManager.getInstance().addEventObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RcvMeetingsManager.getInstance().removeEventObserver(this)
    }
}
