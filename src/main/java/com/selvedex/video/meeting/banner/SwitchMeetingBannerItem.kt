/*
 * Ties a TextBanner at the switch-meeting priority to the core's switch-over status. onStart asks
 * ControllerFacade for a switch-over UI controller built with the delegate, and the delegate shows
 * or hides the banner on each status callback. onStop drops the controller. A tap records the
 * choice in analytics and hides the banner.
 */
package com.selvedex.video.meeting.banner

import android.view.View
import android.view.ViewGroup
import app.meeting.BannerPriorities
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.TextBanner
import com.selvedex.core.rcv.ISwitchOverDelegate
import com.selvedex.core.rcv.ISwitchOverUiController
import com.selvedex.core.rcv.MeetSwitchInfo
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.activity.ActivityHost

/** Shown while the core reports that the user's meeting on another device can be switched over to this one. */
class SwitchMeetingBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : TextBanner(bannerHostView, BannerPriorities.SWITCH_MEETING_KEY, parent) {
    /**
     * Set in onStart and cleared in onStop.
     */
    private var controller: ISwitchOverUiController? = null

    private val delegate = object : ISwitchOverDelegate() {
        override fun onSwitchOverStatusChanged(isSupported: Boolean, currentInfo: MeetSwitchInfo?) {
            // Only isSupported decides visibility; currentInfo is not read.
            if (isSupported) show2() else hide()
        }
    }

    init {
        setListener(bannerItemListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setText(parent.resources.getString(R.string.meeting_on_another_device))
    }

    /**
     * This only records the tap and hides the banner. A later supported status from the delegate
     * can show the banner again.
     */
    override fun onClick(v: View) {
        MeetingAnalytics.trackSwitchOver("Switch")
        hide()
    }

    override fun onStart() {
        controller = ControllerFacade.createSwitchOverUi(delegate, null)
    }

    override fun onStop() {
        controller = null
    }
}
