/*
 * Group profile screen. It reads the group id and type from the intent and builds a header whose
 * message, meeting and conference buttons forward their clicks to the hosted profile fragment. The
 * fragment calls back through the listener methods to set the title, the avatar and which header
 * buttons are visible. Those callbacks use profileHeaderView, so they throw if they run before
 * createHeaderView has assigned it.
 */
package com.selvedex.ui.contacts.group.profile

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.core.GroupType
import com.selvedex.ui.contacts.profile.AbstractProfileActivity
import com.selvedex.ui.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.ui.contacts.widget.ProfileAvatarView
import com.selvedex.ui.debug.DebugAssertions
import com.selvedex.widgets.image.AvatarType

class GroupProfileActivity : AbstractProfileActivity(), GroupProfileFragment.GroupProfileListener {

    /**
     * Assigned only in createHeaderView. Reading it earlier throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    private lateinit var profileHeaderView: GroupProfileHeaderView

    private var groupId: Long = 0L
    private var groupType: GroupType? = null
    private var profileFragment: GroupProfileFragment? = null

    companion object

    override fun createHeaderView(): AbstractProfileHeaderView {
        profileHeaderView = GroupProfileHeaderView(this)
        profileHeaderView.run {
            // The safe calls drop clicks that arrive while no fragment reference is held.
            setMessageClickListener {
                profileFragment?.onMessageClick()
            }
            setMeetingClickListener {
                profileFragment?.onMeetingClick()
            }
            setConferenceClickListener {
                profileFragment?.onConferenceClick()
            }
        }
        return profileHeaderView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupHeader()
        restoreOrCreateFragment(savedInstanceState)
    }

    private fun setupHeader() {
        // The header starts with a generic multi-user avatar until setAvatarPhoto supplies another
        // photo.
        setAvatarImage(ProfileAvatarView.ProfilePhoto(AvatarType.MULTI_USER_AVATAR))
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        intent?.run {
            // Zero is the default, so an absent extra also leaves groupId at 0.
            groupId = getLongExtra("group_id", 0)
            groupType = getSerializableExtra("group_type") as GroupType
        }
        // A zero id, whether it was passed or missing, ends the activity.
        if (groupId == 0L) {
            DebugAssertions.assertTrue("profile group id is 0", true)
            finish()
        }
    }

    private fun restoreOrCreateFragment(savedInstanceState: Bundle?) {
        // After recreation the manager has already restored the fragment, so only the reference is
        // recovered. If the container is empty, profileFragment stays null and no fragment is
        // created.
        if (savedInstanceState != null) {
            supportFragmentManager.findFragmentById(R.id.content_container_view)?.let { fragment ->
                profileFragment = fragment as GroupProfileFragment
            }
            return
        }

        GroupProfileFragment.newInstance(groupId, groupType).also {
            // commitNow attaches the fragment before onCreate returns, so the header clicks and
            // getCurrentFragment see it immediately.
            supportFragmentManager.beginTransaction().replace(R.id.content_container_view, it).commitNow()
            profileFragment = it
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button closes this screen instead of navigating to a parent.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setProfileTitle(title: String) {
        profileHeaderView.setTitle(title)
    }

    override fun setMeetingVisible(visible: Boolean) {
        profileHeaderView.setMeetingVisible(visible)
    }

    override fun setConferenceVisible(visible: Boolean) {
        profileHeaderView.setConferenceVisible(visible)
    }

    override fun setAvatarPhoto(photo: ProfileAvatarView.ProfilePhoto) {
        this.setAvatarImage(photo)
    }

    override fun getCurrentFragment(): Fragment? {
        return profileFragment
    }
}
