/*
 * Hosts PairingRoomFragment in a single container and passes it the meeting id read from the
 * launching intent. A banner controller is added at creation.
 */
package com.selvedex.video.meeting.zoom.pair

import android.os.Bundle
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class PairingRoomActivity : AbstractBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        addBannerController(BannerController(AldaNix.DEFAULT))
        // This is null if the extra is missing, and it is passed on unchanged.
        val meetingId = intent.getStringExtra(MEETING_ID_KEY)
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            PairingRoomFragment.newInstance(meetingId)
        ).commit()
    }

    companion object {
        /**
         * Launchers must store the meeting id under this key.
         */
        const val MEETING_ID_KEY = "meeting_id"
    }
}
