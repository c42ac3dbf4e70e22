/*
 * Hosts the conference screen: it inflates rc_conference_activity and installs a BannerController
 * built from one fixed flag mask.
 */
package com.selvedex.phone.telephony.rcconference

import android.os.Bundle
import aldanix.AldaNix
import app.meeting.BannerPriorities
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class RcConferenceActivity : AbstractBaseActivity() {
    companion object {
        /**
         * The mask is the bitwise union of seven AldaNix and BannerPriorities constants, built
         * once in the companion object and shared by every instance.
         */
        private val FEATURE_FLAGS = AldaNix.bannerDurationB or
            AldaNix.bannerDurationC or
            AldaNix.bannerDurationF or
            BannerPriorities.MEETING_BANNER_PRIORITY or
            BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
            AldaNix.bannerDurationG or
            BannerPriorities.SWITCH_MEETING_PRIORITY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rc_conference_activity)
        setBannerController(BannerController(FEATURE_FLAGS))
    }
}
