/*
 * Profile screen for one contact: it hosts a ProfileFragment in the content container and builds a
 * ContactProfileHeaderView whose buttons call back into that fragment. The fragment drives the
 * header through the ProfileHostView setters, which this class forwards to the header view. Data
 * therefore flows from fragment to activity to header, and clicks flow from header to activity to
 * fragment. The lazy avatar, title and presence views read bindings stored by onCreate and
 * createHeaderView, so those must run before first use.
 */
package com.selvedex.foundation.contacts.profile

import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.foundation.contacts.profile.header.ContactProfileHeaderView
import com.selvedex.foundation.contacts.widget.ProfileAvatarView
import com.selvedex.uikit.utils.SnackbarUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import app.binding.ProfileHeaderBinding as ProfileAppBarBinding
import app.binding.ProfileAvatarBinding
import app.binding.ProfileHeaderBinding2
import app.crumb.ModelProvider

class ContactProfileActivity : AbstractProfileActivity(), ProfileFragment.ProfileHostView, ModelProvider {
    private var avatarView: ProfileAvatarBinding? = null

    private var headerView: ProfileHeaderBinding2? = null

    private var profileFragment: ProfileFragment? = null

    private var headerView2: ContactProfileHeaderView? = null

    /**
     * Resolved on first access from the avatar binding stored in onCreate; reading it earlier
     * throws, and because a failed lazy initializer is retried, a later access can still succeed.
     */
    private val avatarView2 by lazy {
        avatarView?.avatarView
            ?: throw UninitializedPropertyAccessException("lateinit property profileAvatarViewBinding has not been initialized")
    }

    /**
     * Like the presence view, this depends on headerView having been stored by createHeaderView;
     * once read, the view reference is cached for the activity's lifetime.
     */
    private val titleView by lazy {
        headerView?.profileTitleView
            ?: throw UninitializedPropertyAccessException("lateinit property profileHeaderViewBinding has not been initialized")
    }

    private val presenceView by lazy {
        headerView?.presenceView
            ?: throw UninitializedPropertyAccessException("lateinit property profileHeaderViewBinding has not been initialized")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFragment(savedInstanceState)

        val binding = ProfileAppBarBinding.bind(appBar)
        val avatarViewBinding = ProfileAvatarBinding.bind(binding.profileAvatar).also {
            avatarView = it
        }

        // describe the avatar with the profile name
        avatarViewBinding.avatarView.setAccessibilityDelegate(
            object : AccessibilityDelegateCompat() {
                // Recomputed each time node info is built, so the description follows the current
                // title text rather than the text at setup time.
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.apply {
                        contentDescription = getString(
                            R.string.accessibility_profile_picture,
                            titleView.text
                        )
                    }
                }
            }
        )

        // Reading titleView here needs createHeaderView to have stored headerView already;
        // otherwise the lazy getter throws during onCreate.
        titleView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Joins title and presence description, so title "A" with presence "B" becomes "A,
                // B"; with no presence description, the title text alone is used.
                info?.contentDescription = presenceView.contentDescription?.let { description ->
                    "${titleView.text}, $description"
                } ?: titleView.text
            }
        })
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        // After recreation the FragmentManager has already restored the fragment, so it is looked
        // up instead of added twice; if none is found, profileFragment stays null and header
        // clicks reach no fragment.
        if (savedInstanceState != null) {
            (supportFragmentManager.findFragmentById(R.id.content_container_view) as ProfileFragment?)
                ?.let {
                    profileFragment = it
                }
        } else {
            // On a fresh start the intent extras become the fragment's arguments, and commitNow
            // attaches the fragment synchronously so it is usable as soon as this returns.
            ProfileFragment().apply {
                arguments = intent.extras
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content_container_view, this)
                    .commitNow()
                profileFragment = this
            }
        }
    }

    override fun onContactUpdated() = showLoading()

    override fun onInviteRequested() = hideLoading()

    override fun getFragment(): Fragment? {
        return profileFragment
    }

    override fun getBottomEmptyViewMargin(): Int {
        return resources.getDimensionPixelSize(R.dimen.home_bottom_empty_view_margin)
    }

    /**
     * Each header button delegates to the hosted fragment, and the call button passes its clicked
     * view on. The header view and its binding are both stored here, and the lazy title and
     * presence views rely on them.
     */
    override fun createHeaderView(): AbstractProfileHeaderView {
        return ContactProfileHeaderView(this).apply {
            setMeetingClickListener {
                profileFragment?.startVideo()
            }
            setMessageClickListener {
                profileFragment?.startMessage()
            }
            setTextClickListener {
                profileFragment?.addToQuickContacts()
            }
            setCallClickListener {
                profileFragment?.showPhoenixTips(it)
            }
            headerView2 = this
            headerView = headerViewBinding
        }
    }

    override fun setDisplayName(title: String) {
        headerView2?.setTitle(title)
    }

    override fun setJobTitle(jobTitle: String?) {
        headerView2?.setJobTitle(jobTitle)
    }

    override fun setCustomStatus(customStatus: String?) {
        headerView2?.setCustomStatus(customStatus)
    }

    /**
     * Only a photo with an image URI makes the avatar accessible and clickable, with the click
     * going to the fragment; otherwise the click listener is cleared.
     */
    override fun setAvatar(profilePhoto: ProfileAvatarView.ProfilePhoto) {
        setAvatarModel(profilePhoto)
        if (profilePhoto.hasImageUri()) {
            avatarView2.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            setAvatarClickListener {
                profileFragment?.onAvatarClick(it)
            }
        } else {
            setAvatarClickListener(null)
        }
    }

    override fun setVideoActionVisible(isEnabled: Boolean) {
        headerView2?.setMeetingVisible(isEnabled)
    }

    override fun setCallActionVisible(isEnabled: Boolean) {
        headerView2?.setCallVisible(isEnabled)
    }

    override fun setMessageActionVisible(isEnabled: Boolean) {
        headerView2?.setMessageVisible(isEnabled)
    }

    /**
     * Only a paging group changes the call button, giving it speaker icon text and a paging
     * description; other contact types leave the button as it was.
     */
    override fun setContactType(contactType: EContactType) {
        val contactIsPaging = contactType == EContactType.PAGING_GROUP
        if (contactIsPaging) {
            headerView2?.setCallText(R.string.icon_speaker)
            headerView2?.setCallDescription(R.string.accessibility_paging)
        }
    }

    override fun showPresence(presence: Long, isAllSitesOnTakingOrder: Boolean) {
        headerView2?.showPresence(presence, isAllSitesOnTakingOrder)
    }

    override fun setTextActionVisible(isTextEnabled: Boolean) {
        headerView2?.setTextVisible(isTextEnabled)
    }

    override fun showSnackbar(messageId: Int, type: SnackbarUtils.SnackbarType) {
        SnackbarUtils.makeSnackbar(findViewById(R.id.content_container_view), type, messageId, true)
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Profile", "Profile")
    }

    companion object {
        private const val TAG = "ContactProfileActivity"
    }
}
