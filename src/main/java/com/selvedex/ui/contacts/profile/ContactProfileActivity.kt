/*
 * Shows a contact's profile as a header view plus a ContactProfileFragment placed in the content
 * container, and wires the two together. Header button taps are forwarded to the fragment through
 * contentFragment. The fragment's callbacks are turned into header updates through headerView2.
 * Both references are nullable and are filled in by createHeaderView and setupFragment. Until they
 * are set, forwarded taps and header updates are silently dropped through the safe calls. Two
 * accessibility delegates build spoken descriptions for the avatar and the title from the current
 * header views.
 */
package com.selvedex.ui.contacts.profile

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.analytics.screen.ScreenInfo
import com.selvedex.analytics.tracking.ScreenTrackable
import com.selvedex.core.ContactType
import com.selvedex.ui.R as UiR
import com.selvedex.ui.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.ui.contacts.profile.header.ContactProfileHeaderView
import com.selvedex.ui.contacts.profile.header.ProfileTitleTextView
import com.selvedex.ui.contacts.widget.PresenceView
import com.selvedex.ui.contacts.widget.ProfileAvatarView
import com.selvedex.uikit.utils.MessageUtils
import com.selvedex.widgets.utils.AccessibilityUtils

class ContactProfileActivity : AbstractProfileActivity(), ScreenTrackable, ContactProfileFragment.Callbacks {
    companion object

    private var contentFragment: ContactProfileFragment? = null
    private var headerView2: ContactProfileHeaderView? = null

    /**
     * Each header button only forwards to the fragment. A tap that arrives before setupFragment
     * has stored the fragment does nothing.
     */
    override fun createHeaderView(): AbstractProfileHeaderView {
        return ContactProfileHeaderView(this).apply {
            setMeetingClickListener {
                contentFragment?.startMeeting()
            }
            setMessageClickListener {
                contentFragment?.startMessage()
            }
            setTextClickListener {
                contentFragment?.startText()
            }
            setCallClickListener {
                contentFragment?.startCall()
            }
            // Keeps the created header so the callback overrides below can update it. If this hook
            // runs again, the newest header replaces the stored one.
            headerView2 = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFragment(savedInstanceState)
        // The description is built each time node info is requested, so it always reads the
        // current title text. It is formatted into the profile-picture string as its argument.
        AccessibilityUtils.setAccessibilityDelegate(findViewById<SimpleDraweeView>(UiR.id.avatarView), object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (info != null) {
                    info.contentDescription = getString(
                        R.string.accessibility_profile_picture,
                        findViewById<ProfileTitleTextView>(UiR.id.profileTitleView).text
                    )
                }
            }
        })
        AccessibilityUtils.setAccessibilityDelegate(findViewById<ProfileTitleTextView>(UiR.id.profileTitleView), object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (info != null) {
                    // The description is "<title>, <presence description>" when the presence view
                    // has a description. Failing that, it is "<title>, <cloud contact text>" while
                    // the cloud icon is visible. Otherwise it is the title alone.
                    info.contentDescription = findViewById<PresenceView>(UiR.id.presenceView).contentDescription?.let {
                        "${findViewById<ProfileTitleTextView>(UiR.id.profileTitleView).text}, $it"
                    } ?: (if (findViewById<ImageView>(UiR.id.profileAvatarViewCloud).visibility == View.VISIBLE) {
                        "${findViewById<ProfileTitleTextView>(UiR.id.profileTitleView).text}, ${findViewById<ProfileTitleTextView>(UiR.id.profileTitleView).context.getString(
                            R.string.accessibility_cloud_contact
                        )}"
                    } else {
                        findViewById<ProfileTitleTextView>(UiR.id.profileTitleView).text
                    })
                }
            }
        })
    }

    private fun setupFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has already restored the fragment into the
        // container. It is only looked up here, because adding a new one would stack a second
        // copy. If the container holds any other fragment type, the cast throws.
        if (savedInstanceState != null) {
            supportFragmentManager.findFragmentById(R.id.content_container_view)?.let {
                contentFragment = it as ContactProfileFragment
            }
        } else {
            // The fragment receives the activity's intent extras as its arguments, so it reads the
            // same launch data. commitNow attaches it synchronously before the reference is
            // stored.
            val fragment = ContactProfileFragment()
            fragment.arguments = intent.extras
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_container_view, fragment)
                .commitNow()
            contentFragment = fragment
        }
    }

    override fun setTitle(title: String) {
        headerView2?.setTitle(title)
    }

    override fun setCustomStatus(customStatus: String?) {
        headerView2?.setCustomStatus(customStatus)
    }

    override fun setProfilePhoto(photo: ProfileAvatarView.ProfilePhoto) {
        setAvatarImage(photo)
        // Only a photo with an image URI makes the avatar reachable by accessibility services and
        // clickable. The click opens the photo through the fragment. Without a URI, any earlier
        // click listener is removed.
        if (photo.hasImageUri()) {
            findViewById<SimpleDraweeView>(UiR.id.avatarView).importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            setAvatarClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    contentFragment?.onPhotoClick(v)
                }
            })
        } else {
            setAvatarClickListener(null)
        }
    }

    override fun setPresenceVisible(visible: Boolean) {
        headerView2?.setMessageVisible(visible)
    }

    override fun setFavoriteVisible(visible: Boolean) {
        headerView2?.setSmsVisible(visible)
    }

    override fun setMeetingEnabled(enabled: Boolean) {
        headerView2?.setCallVisible(enabled)
    }

    override fun setMessageEnabled(enabled: Boolean) {
        headerView2?.showAvatarCloud(enabled)
    }

    override fun setContactType(type: ContactType) {
        // Only paging groups change the call button, to a speaker icon with a paging description.
        // Other types leave whatever the button already shows.
        if (type == ContactType.PAGING_GROUP) {
            headerView2?.setCallText(R.string.icon_speaker)
            headerView2?.setCallContentDescription(R.string.accessibility_paging)
        }
    }

    override fun setPresence(presence: Long, statusCopy: Boolean) {
        headerView2?.showPresence(presence, statusCopy)
    }

    override fun setCallEnabled(enabled: Boolean) {
        headerView2?.setMeetingVisible(enabled)
    }

    override fun clearCustomStatus() {
        headerView2?.hideAvatarCloud()
    }

    override fun showMessage(resId: Int, type: MessageUtils.Type) {
        // The message is anchored to the fragment's container view.
        MessageUtils.show(findViewById<View>(R.id.content_container_view), type, resId, true)
    }

    override fun getBottomEmptyViewMargin(): Int {
        return resources.getDimensionPixelSize(R.dimen.home_bottom_empty_view_margin)
    }

    override fun getFragment(): Fragment? {
        return contentFragment
    }

    override fun getTrackingScreen(): ScreenInfo {
        return ScreenInfo("Profile", "Profile")
    }
}
