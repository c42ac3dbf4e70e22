/*
 * Hosts the dial-in country selector fragment in a single container and closes itself when the
 * meeting ends. It registers as a meeting event observer in onCreate and removes itself in
 * onDestroy, so it only hears events while alive. An ACTIVECALL_END_MEETING event finishes it, and
 * every other event is ignored.
 */
package com.selvedex.video.meeting.component.inmeeting.ixvalor.selectcountry

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver

class RcvIxvaLorCountrySelectorActivity : AbstractBaseActivity(), RcvEventObserver {

    override fun onRcvEvent(rcvEvent: RcvEvent) {
        when (rcvEvent.name) {
            RcvEventName.ACTIVECALL_END_MEETING -> finish()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_container)

        // Uses replace, so each onCreate puts a fresh selector into the container in place of any
        // fragment already there.
        showCountrySelectorFragment()

        RcvMeetingsManager.getInstance().addEventObserver(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        RcvMeetingsManager.getInstance().removeEventObserver(this)
    }

    private fun showCountrySelectorFragment() {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                RcvIxvaLorCountrySelectorFragment.newInstance()
            )
            .commit()
    }
}
