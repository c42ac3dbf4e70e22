/*
 * Shows the profile screen of a group text conversation. It reads the conversation id and name
 * from the intent, then sets the header title and a multi-user avatar. It hosts a
 * GroupTextProfileFragment for that id, and the header's text button forwards clicks to that
 * fragment. An id of 0 closes the screen.
 */
package com.selvedex.ui.sms.profile

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.analytics.model.ScreenInfo
import com.selvedex.analytics.screen.ScreenTrackable
import com.selvedex.ui.contacts.profile.AbstractProfileActivity
import com.selvedex.ui.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.ui.contacts.widget.ProfileAvatarView
import com.selvedex.ui.debug.DebugAssertions
import com.selvedex.widgets.image.AvatarType

class GroupTextProfileActivity : AbstractProfileActivity(), ScreenTrackable, GroupTextProfileFragment.Listener {

    /**
     * Assigned in createHeaderView; setProfileTitle throws if called before that, since the
     * property is lateinit.
     */
    private lateinit var profileHeaderView: GroupTextProfileHeaderView

    private var conversationFragment: GroupTextProfileFragment? = null

    private var conversationId = 0L
    private var conversationName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setProfileTitle(conversationName)
        setupHeader()
        restoreOrCreateFragment(savedInstanceState)
    }

    private fun setupHeader() {
        setAvatarImage(
            ProfileAvatarView.ProfilePhoto(AvatarType.MULTI_USER_AVATAR)
        )
    }

    override fun createHeaderView(): AbstractProfileHeaderView {
        val profileHeaderView = GroupTextProfileHeaderView(this)
        // The fragment is looked up when the click happens, so a click before the fragment is set
        // does nothing.
        profileHeaderView.setTextClickListener {
            conversationFragment?.onTextClicked()
        }
        this.profileHeaderView = profileHeaderView
        return profileHeaderView
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        intent?.let {
            conversationId = it.getLongExtra("conversation_id", 0L)
            conversationName = it.getStringExtra("conversation_name").orEmpty()
        }
        // A null intent or a missing extra on first handling leaves the id at its default 0, which
        // finishes the activity.
        if (conversationId == 0L) {
            DebugAssertions.assertTrue("Group text profile conversation id is 0", true)
            finish()
        }
    }

    private fun restoreOrCreateFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has already restored the fragment, so it is found
        // by container id instead of being replaced with a fresh instance that would lose its
        // state.
        savedInstanceState?.let {
            conversationFragment = supportFragmentManager.findFragmentById(R.id.content_container_view) as GroupTextProfileFragment?
        } ?: run {
            val conversationFragment = GroupTextProfileFragment.newInstance(conversationId)
            // commitNow runs the transaction synchronously, so the fragment is attached before the
            // reference is stored and returned by contentFragment.
            supportFragmentManager.beginTransaction()
                .replace(R.id.content_container_view, conversationFragment)
                .commitNow()
            this.conversationFragment = conversationFragment
        }
    }

    override val contentFragment: Fragment?
        get() = conversationFragment

    override fun getTrackingInfo(): ScreenInfo {
        return ScreenInfo("Profile", "Glip_Mobile_Phone_groupSMSProfile")
    }

    override fun setProfileTitle(profileTitle: String) {
        profileHeaderView.setTitle(profileTitle)
    }

    companion object
}
