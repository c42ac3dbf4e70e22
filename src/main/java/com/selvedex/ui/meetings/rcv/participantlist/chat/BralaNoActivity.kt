/*
 * Screen that shows a BralaNoFragment for the meeting id passed in its intent, and closes itself
 * when that id is missing or empty.
 */
package com.selvedex.ui.meetings.rcv.participantlist.chat

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.log.Logger

class BralaNoActivity : AbstractBaseActivity() {
    override fun getLayoutResourceId() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the fragment transaction so that R.id.fragment_container
        // exists.
        setContentView(R.layout.fragment_container)
        initBralaNoFragment()
    }

    private fun initBralaNoFragment() {
        val meetingId = intent.getStringExtra(EXTRA_MEETING_ID)
        if (!meetingId.isNullOrEmpty()) {
            // If the extra is absent, the fragment is opened as a public chat.
            val isPublicChat = intent.getBooleanExtra(EXTRA_IS_PUBLIC_CHAT, true)
            val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            // After recreation the fragment manager has already restored the fragment, so adding
            // it only when no BralaNoFragment is present prevents a second copy.
            if (fragment !is BralaNoFragment) {
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.fragment_container,
                        BralaNoFragment.newInstance(meetingId, isPublicChat)
                    )
                    .commit()
            }
        } else {
            Logger.d(TAG, "The meeting id is null or empty")
            // Closes the screen, since there is no meeting id to open a chat for.
            finish()
        }
    }

    companion object {
        private const val TAG = "BralaNoActivity"

        const val EXTRA_MEETING_ID = "EXTRA_MEETING_ID"

        const val EXTRA_IS_PUBLIC_CHAT = "EXTRA_IS_PUBLIC_CHAT"
    }
}
