/*
 * Hosts one meeting fragment in a container layout after applying a toolbar option. The fragment
 * is built by MeetingFragmentProvider from the "meeting_id" intent extra.
 */
package com.selvedex.ui.meetings.pair

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class PairingRoomActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        setToolbarOption(ActivityConfigOption(99))
        // This is null when the extra is absent, and it is passed to the provider unchanged.
        val meetingId = intent.getStringExtra("meeting_id")
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.fragment_container,
                MeetingFragmentProvider.instance.create(meetingId)
            )
        }.commit()
    }

    companion object
}
