/*
 * Shows the fragment from CountrySelectorHolder in a single container and finishes when the
 * meeting manager reports that the active call's meeting ended. The listener is added in onCreate
 * and removed in onDestroy, so the shared manager does not keep calling a destroyed activity.
 */
package com.selvedex.ui.meetings.rcv.ixvalor.selectcountry

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder
import com.selvedex.ui.meetings.rcv.common.CallMeOutView
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class RcvIxvaLorCountrySelectorActivity : AbstractBaseActivity(), CallMeOutView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        showCountrySelector()
        RcvMeetingManagerHolder.manager().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RcvMeetingManagerHolder.manager().removeListener(this)
    }

    override fun onRcvEvent(event: RcvEvent) {
        if (event.name == RcvEventName.ACTIVECALL_END_MEETING) {
            finish()
        }
    }

    private fun showCountrySelector() {
        // Uses replace rather than add, so the container holds only this fragment.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CountrySelectorHolder.createFragment())
                .commit()
    }
}
