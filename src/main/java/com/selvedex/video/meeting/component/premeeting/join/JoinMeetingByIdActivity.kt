/*
 * Hosts the join-by-meeting-id screen: on creation it sets up a banner controller and puts one of
 * two join fragments in the container, picked by whether a user is logged in. Meeting id, password
 * and url come from intent extras, though the logged-in fragment gets only id and url. Fragments
 * are looked up by tag before a new one is made, so one already under that tag is reused. A later
 * intent updates the logged-out fragment in place when it carries a meeting id.
 */
package com.selvedex.video.meeting.component.premeeting.join

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.video.guest.JoinMeetingWithLogoutFragment
import app.meeting.BannerPriorities

/**
 * The activity for joining meeting with meeting id
 */
class JoinMeetingByIdActivity : AbstractBaseActivity() {
    /**
     * A fragment already registered under the tag, such as one restored after the activity is
     * recreated, is returned as is and does not receive the current extras.
     */
    private fun findOrCreateFragment(fragmentTag: String): Fragment {
        val meetingId = intent?.getStringExtra(EXTRA_MEETING_ID)
        val meetingPassword = intent?.getStringExtra(EXTRA_MEETING_PASSWORD)
        val meetingUrl = intent?.getStringExtra(EXTRA_MEETING_URL)
        return supportFragmentManager.findFragmentByTag(fragmentTag)
            ?: if (LOGGED_IN_FRAGMENT_TAG == fragmentTag) {
                JoinMeetingWithLoggedInFragment.createInstance(meetingId, meetingUrl)
            } else {
                JoinMeetingWithLogoutFragment.newInstance(meetingId, meetingPassword, meetingUrl)
            }
    }

    private fun showJoinFragment() {
        val fragmentTag = if (CommonProfileInformation.isLoggedIn()) {
            LOGGED_IN_FRAGMENT_TAG
        } else {
            LOGOUT_FRAGMENT_TAG
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, findOrCreateFragment(fragmentTag), fragmentTag)
            .commit()
    }

    private fun setNavigationDescription() {
        getToolbar().setNavigationContentDescription(R.string.accessibility_back)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_join_by_id_activity)
        // The flags are OR-ed into one bitmask handed to BannerController.
        setBannerController(
            BannerController(
                AldaNix.bannerDurationB or
                    AldaNix.bannerDurationC or
                    BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
                    BannerPriorities.MEETING_BANNER_PRIORITY or
                    BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY
            )
        )
        showJoinFragment()
        setNavigationDescription()
    }

    /**
     * Only the logged-out fragment is updated, and only when the new intent carries a meeting id;
     * password and url are passed on even if null.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val meetingId = intent?.getStringExtra(EXTRA_MEETING_ID)
        val meetingPassword = intent?.getStringExtra(EXTRA_MEETING_PASSWORD)
        val meetingUrl = intent?.getStringExtra(EXTRA_MEETING_URL)
        meetingId?.let {
            (supportFragmentManager.findFragmentByTag(LOGOUT_FRAGMENT_TAG) as? JoinMeetingWithLogoutFragment)?.apply {
                setMeetingId(meetingId)
                setMeetingPassword(meetingPassword)
                setMeetingUrl(meetingUrl)
            }
        }
    }

    companion object {
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_MEETING_PASSWORD = "meeting_password"
        const val EXTRA_MEETING_URL = "meeting_url"
        /**
         * The tags also act as the switch in findOrCreateFragment, so each must match the fragment
         * type created for it.
         */
        private const val LOGGED_IN_FRAGMENT_TAG = "JoinMeetingWithLoggedInFragment"
        private const val LOGOUT_FRAGMENT_TAG = "JoinMeetingWithLogoutFragment"
    }
}
