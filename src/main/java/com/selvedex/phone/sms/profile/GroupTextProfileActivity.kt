/*
 * Hosts the group text profile screen. It reads the conversation id and name from the launching
 * intent, builds a header whose text button opens the conversation, and places a
 * GroupTextProfileFragment in the content container. The fragment calls back through
 * GroupTextProfileHost to set the title and to show or hide the loading indicator.
 */
package com.selvedex.phone.sms.profile

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.profile.AbstractProfileActivity
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.foundation.contacts.widget.ProfileAvatarView
import com.selvedex.widgets.image.AvatarType
import app.crumb.ModelProvider

class GroupTextProfileActivity : AbstractProfileActivity(), GroupTextProfileFragment.GroupTextProfileHost, ModelProvider {
    private var conversationId = 0L

    private var conversationName = ""
    /**
     * Declared lateinit, so setProfileTitle throws until createHeaderView has assigned this field.
     */
    private lateinit var profileHeaderView: GroupTextProfileHeaderView

    private var profileFragment: GroupTextProfileFragment? = null

    override fun getContentFragment(): Fragment? {
        return profileFragment
    }

    /**
     * The fragment calls this when its view is created, before data arrives. onInviteRequested,
     * called once the view model is shown, hides the indicator again.
     */
    override fun onContactUpdated() = showLoading()

    override fun onInviteRequested() = hideLoading()

    override fun setProfileTitle(title: String) {
        profileHeaderView.setTitle(title)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)

        if (intent != null) {
            // Missing extras fall back to 0L and an empty name.
            conversationId = intent.getLongExtra(CONVERSATION_ID_EXTRA, 0L)
            conversationName = intent.getStringExtra(CONVERSATION_NAME_EXTRA) ?: ""
        }
    }

    override fun createHeaderView(): AbstractProfileHeaderView {
        val headerView = GroupTextProfileHeaderView(this)
        headerView.setTextClickListener {
            profileFragment?.openConversation()
        }
        profileHeaderView = headerView
        return headerView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setProfileTitle(conversationName)
        initHeader()
        initContentFragment(savedInstanceState)
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Profile", "Glip_Mobile_Phone_groupSMSProfile")
    }

    private fun initHeader() {
        setAvatarModel(
            ProfileAvatarView.ProfilePhoto(
                AvatarType.MULTI_USER_AVATAR
            )
        )
    }

    private fun initContentFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up rather than replaced again. The cast throws if a different fragment type occupies the
        // container.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager
                    .findFragmentById(R.id.content_container_view)
            if (fragment != null) {
                profileFragment = fragment as GroupTextProfileFragment
            }
            return
        }

        val fragment = GroupTextProfileFragment.newInstance(conversationId)
        // commitNow runs the transaction synchronously, so the fragment is attached before
        // profileFragment is assigned and the header button can reach it.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_container_view, fragment)
                .commitNow()

        profileFragment = fragment
    }

    companion object {
        const val CONVERSATION_ID_EXTRA = "conversation_id"
        const val CONVERSATION_NAME_EXTRA = "conversation_name"
    }
}
