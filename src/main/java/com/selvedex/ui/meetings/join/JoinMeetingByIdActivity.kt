/*
 * Shows the join-by-meeting-id screen by hosting one of two fragments, chosen by whether the user
 * is logged in. Both are created with the meeting_id extra. A fragment already registered under
 * the chosen tag is reused instead of being recreated. A later intent carrying meeting_id is
 * forwarded only to the logged-out fragment.
 */
package com.selvedex.ui.meetings.join

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class JoinMeetingByIdActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_join_by_id_activity)

        addOption(ActivityConfigOption(99))
        loadInitialFragment()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // With no meeting_id, nothing happens. When the logged-in fragment is showing, the lookup
        // returns null and the new id is ignored.
        val receivedMeetingId = intent?.getStringExtra("meeting_id")
        receivedMeetingId?.let {
            val joinMeetingLoggedOutFragment =
                supportFragmentManager.findFragmentByTag("JoinMeetingWithLogoutFragment") as? JoinMeetingFragmentFactoryLoggedOut
            joinMeetingLoggedOutFragment?.updateMeetingId(it)
        }
    }

    private fun loadInitialFragment() {
        // The tag is both the fragment's key in the manager and the value getOrCreateFragment uses
        // to decide which fragment to build.
        val tag = if (CommonProfileInformation.isLoggedIn()) {
            "JoinMeetingWithLoggedInFragment"
        } else {
            "JoinMeetingWithLogoutFragment"
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, getOrCreateFragment(tag), tag)
            .commit()
    }

    private fun getOrCreateFragment(tag: String): Fragment {
        // This may be null and is passed to newInstance as is.
        val meetingId = intent.getStringExtra("meeting_id")
        var fragment = supportFragmentManager.findFragmentByTag(tag)

        // An existing fragment under the same tag, such as one restored after recreation, is
        // returned instead of a new instance.
        fragment = fragment ?: if (tag == "JoinMeetingWithLoggedInFragment") {
            JoinMeetingFragmentFactory.newInstance(meetingId)
        } else {
            JoinMeetingFragmentFactoryLoggedOut.newInstance(meetingId)
        }
        return fragment
    }

    companion object
}
