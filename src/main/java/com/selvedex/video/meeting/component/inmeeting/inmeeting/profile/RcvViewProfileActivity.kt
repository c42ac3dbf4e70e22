/*
 * Shows a meeting participant's profile screen from an RcvProfileInfo passed in the launch intent.
 * createHeaderView supplies the header to the base class and keeps a reference to it. onCreate
 * then adds the profile fragment, fills the header, wires the avatar preview, sets the avatar
 * accessibility text and starts watching for the meeting's end. Tapping a photo avatar opens a
 * one-item gallery preview with a shared-element transition, and a flag blocks repeat launches
 * while that transition runs. The screen finishes itself when the meeting-end view model emits an
 * ended state.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.profile

import android.app.SharedElementCallback
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.ProfileHeaderBinding
import app.binding.RcvProfileHeaderViewBinding
import app.logging.InMeetingLogger
import com.attofficeathand.android.R
import com.selvedex.core.ECallResultType
import com.selvedex.foundation.contacts.profile.AbstractProfileActivity
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.foundation.contacts.widget.ProfileAvatarView
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.loader.MediaSource
import com.selvedex.foundation.gallery.loader.ProfileMediaSource
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.MeetingEndViewModel
import com.selvedex.widgets.image.AvatarType

class RcvViewProfileActivity : AbstractProfileActivity() {

    /**
     * True from an accepted avatar tap until the exit shared-element transition ends; while it is
     * true, further preview launches are blocked.
     */
    private var isSharedElementExiting = false

    private var meetingEndViewModel: MeetingEndViewModel? = null

    /**
     * Both are captured in createHeaderView and stay null until the base class creates the header;
     * header calls use safe calls against that.
     */
    private var headerBinding: RcvProfileHeaderViewBinding? = null
    private var rcvHeaderView: RcvProfileHeaderView? = null

    override fun createHeaderView(): AbstractProfileHeaderView {
        return RcvProfileHeaderView(this).apply {
            rcvHeaderView = this
            headerBinding = headerViewBinding
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The info may be null and is passed on to each step; the header and avatar steps then
        // skip their work or fall back to empty text.
        val rcvProfileInfo = intent.getParcelableExtra<RcvProfileInfo>(EXTRA_PROFILE_INFO_KEY)
        addProfileFragment(savedInstanceState, rcvProfileInfo)
        updateHeader(rcvProfileInfo)
        setUpAvatarClick(rcvProfileInfo)
        updateAvatarContentDescription(rcvProfileInfo)
        setUpMeetingEndViewModel()
    }

    private fun updateAvatarContentDescription(info: RcvProfileInfo?) {
        val profileHeaderBinding = ProfileHeaderBinding.bind(appBar)
        // An empty headshot URL hides the avatar from accessibility. A null info or null URL falls
        // to the else branch and gets a picture description, with an empty name if none is given.
        if (info?.headshotUrl?.isEmpty() == true) {
            profileHeaderBinding.profileAvatar.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            profileHeaderBinding.profileAvatar.contentDescription = getString(
                R.string.accessibility_profile_picture,
                info?.name ?: ""
            )
        }
    }

    private fun updateHeader(info: RcvProfileInfo?) {
        if (info != null) {
            // A participant counts as external when they are a guest or have no company, unless
            // they are the current user. For example, a non-guest with an empty company who is not
            // me is external, and the job title line then shows the external label instead.
            val isExternal = (info.isGuest || info.company.isNullOrEmpty()) && !info.isMe

            rcvHeaderView?.setJobTitle(
                if (isExternal) getString(R.string.external_participant) else info.jobTitle
            )
            rcvHeaderView?.setCustomStatus(info.customStatus)
            rcvHeaderView?.setName(info.name ?: "")

            if (info.isHostModerator) {
                rcvHeaderView?.showHostModeratorIcon()
            }

            // Phone participants get a call-result avatar instead of a photo. Others get a photo
            // avatar whose two URIs both come from the headshot URL, with colour 0 when none is
            // given.
            if (info.isPstn) {
                setCallResultAvatar(ECallResultType.INCOMMINGCALL)
            } else {
                setAvatarModel(
                    ProfileAvatarView.ProfilePhoto(
                        AvatarType.INDIVIDUAL_AVATAR,
                        Uri.parse(info.headshotUrl),
                        Uri.parse(info.headshotUrl),
                        info.initialsAvatarName,
                        info.headshotColor ?: 0L
                    )
                )
            }
        }
    }

    private fun setUpMeetingEndViewModel() {
        // The factory is keyed by the current meeting id from the manager singleton.
        // ViewModelProvider reuses the same view model across configuration changes of this
        // activity.
        val meetingId = RcvMeetingsManager.getInstance().meetingId
        meetingEndViewModel =
            ViewModelProvider(this, MeetingEndViewModel.MeetingEndViewModelFactory(meetingId)).get(
                MeetingEndViewModel::class.java
            )

        // Any emitted ended state finishes the screen, whatever its value.
        meetingEndViewModel?.endedState?.observe(this) {
            finish()
        }
    }

    private fun setUpAvatarClick(info: RcvProfileInfo?) {
        setAvatarClickListener { view ->
            val url = info?.headshotUrl
            // The preview opens only when there is a URL, the avatar is showing, and no earlier
            // exit transition is still running.
            if (!url.isNullOrEmpty() && isAvatarShown() && !isSharedElementExiting) {
                isSharedElementExiting = true
                // The exit callback clears the flag once the shared elements finish, allowing the
                // next preview.
                setExitSharedElementCallback(object : SharedElementCallback() {
                    override fun onSharedElementEnd(
                        sharedElementNames: MutableList<String>,
                        sharedElements: List<View>,
                        sharedElementSnapshots: List<View>
                    ) {
                        super.onSharedElementEnd(
                            sharedElementNames,
                            sharedElements,
                            sharedElementSnapshots
                        )
                        isSharedElementExiting = false
                    }
                })

                // Launch media preview
                val items = ArrayList<MediaItem>().apply {
                    add(
                        MediaItem(
                            info?.contactId ?: 0,
                            info?.name ?: "",
                            url,
                            url
                        )
                    )
                }
                // A single-item source opened at index 0; the contact id, or 0 without info, keys
                // both the source and the item.
                val mediaSource: MediaSource =
                    ProfileMediaSource(info?.contactId ?: 0).apply {
                        mediaItems = items
                    }

                // Naming the tapped view gives the shared-element transition a name to pair views
                // by; the contact id string serves as that name.
                view.transitionName = info?.contactId?.toString()
                InMeetingLogger.logFeatureInfo("enter image preview,image url is:${info?.headshotUrl}")
                GalleryLauncher.startMediaPreview(
                    this,
                    mediaSource,
                    0,
                    view
                )
            }
        }
    }

    private fun addProfileFragment(savedInstanceState: Bundle?, info: RcvProfileInfo?) {
        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment. commitNow attaches the fragment synchronously.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content_container_view, RcvViewProfileFragment.newInstance(info))
                .commitNow()
        }
    }

    companion object {
        /**
         * Intent extra key under which callers put the RcvProfileInfo that onCreate reads.
         */
        const val EXTRA_PROFILE_INFO_KEY = "extra_rcv_profile_info"
    }
}
