/*
 * Builds a bottom sheet of invite choices for the active meeting and carries out the choice whose
 * action code a caller passes to handleActionCode. showInviteOptions keys each menu item by one of
 * the private action constants, and handleActionCode maps those same constants to copy-link,
 * email, share-to-apps, phone call-out or video-call invites. Each action also records an
 * analytics event tagged with source. Link, meeting id and participant name are read from the
 * RcvMeetingsManager singleton when the action runs, so they reflect whatever meeting is active at
 * that moment.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.core.BrandUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingNoteDelegate
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingShareHelper

class MeetingInviteDelegate(
    private val context: Context,
    private val childFragmentManager: FragmentManager,
    private val glipInviteEnabled: Boolean,
    private val source: String
) {
    /**
     * The action codes serve as both the BottomItemModel ids and the branch keys in
     * handleActionCode, so the two must stay in step. Any other code matches no branch and does
     * nothing.
     */
    companion object {
        const val TAG = "MeetingInviteDelegate"
        const val INVITE_TITLE = "RCV Invite"
        private const val ACTION_VIDEO_CALL = 1
        private const val ACTION_EMAIL = 2
        private const val ACTION_OTHER_APPS = 3
        private const val ACTION_COPY_LINK = 4
        private const val ACTION_PHONE = 5
    }

    /**
     * This instance is fetched once at construction, but the encryption check in showInviteOptions
     * calls getInstance() again.
     */
    private val meetingsManager: RcvMeetingsManager = RcvMeetingsManager.getInstance()
    private var bottomSheet: RcBottomSheetFragment? = null

    /**
     * The controller is created on first access without locking. It supplies both the video-call
     * menu title and that action's analytics label.
     */
    private val copyController: InviteCopyController by lazy(LazyThreadSafetyMode.NONE) {
        InviteCopyController()
    }

    /**
     * Copies the meeting info to the clipboard.
     */
    private fun copyMeetingInfo() {
        // Only the join link is copied, not the longer share text that the other invite paths
        // build.
        IntentUtils.copyToClipboard(context, meetingsManager.getActiveMeetingLinkToJoin())
        showCenterToast(context.getString(R.string.meeting_url_copied))
        MeetingAnalytics.trackInviteParticipant("copy meeting info")
    }

    /**
     * Invite by email.
     */
    private fun inviteByEmail() {
        // Notes arrive through a callback, so the mail app opens later. If
        // activeMeetingUiController is null, nothing happens here, yet handleActionCode still
        // records the email analytics event.
        meetingsManager.activeMeetingUiController?.requestMeetingNotes(object : IMeetingNoteDelegate() {
            override fun onUpdateMeetingNote(content: String?, errorPointer: IMeetingError?) {
                // A null or empty note only logs an error; no mail app opens and no invite event
                // is tracked.
                if (content.isNullOrEmpty()) {
                    Logger2.error(TAG, "invite note is emplty, please check it")
                } else {
                    // The subject's format argument is a brand name that BrandUtil derives from
                    // the join link.
                    val subject = context.getString(
                        R.string.invite_participants_subject,
                        BrandUtil.getBrandNameForRCVScheduleMeeting(meetingsManager.getActiveMeetingLinkToJoin())
                    )
                    IntentUtils.sendEmail(context, null, subject, content, null)
                    MeetingAnalytics.trackInviteParticipant("invite by Email")
                }
            }
        })
    }

    /**
     * Invite by Glip
     */
    private fun inviteByGlip() {
        // The share text combines the join link with the participant display name and is handed to
        // the navigator together with the meeting id.
        val inviteText = MeetingShareHelper.getShareMeetingText(
            context,
            meetingsManager.getActiveMeetingLinkToJoin(),
            meetingsManager.participantDisplayName
        )
        MeetingNavigator.openInviteParticipants(
            context,
            meetingsManager.meetingId,
            inviteText
        )
        MeetingAnalytics.trackInviteParticipant("invite by Glip")
    }

    /**
     * Invite by other apps.
     */
    private fun inviteByOtherApps() {
        // This is the same share text as the video-call path, but it goes to the share intent with
        // a localized title.
        val inviteText = MeetingShareHelper.getShareMeetingText(
            context,
            meetingsManager.getActiveMeetingLinkToJoin(),
            meetingsManager.participantDisplayName
        )
        val titleName = context.getString(R.string.share_link_via_other_apps)
        MeetingShareHelper.launchShareIntent(context, inviteText, titleName)
        MeetingAnalytics.trackInviteParticipant("invite by other apps")
    }

    /**
     * show toast
     */
    private fun showCenterToast(toastStr: String) {
        ToastUtils.makeToast(
            context,
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            toastStr
        ).show()
    }

    /**
     * Handles the invite option with the given action code.
     */
    fun handleActionCode(action: Int) {
        // For the email case, trackInvitePeople fires right after inviteByEmail returns, before
        // the notes callback, so it is logged even when no email opens.
        when (action) {
            ACTION_VIDEO_CALL -> {
                inviteByGlip()
                val inviteByGlipCopyText = copyController.getCopyText("Invite via video call")
                MeetingAnalytics.trackInvitePeople(source, inviteByGlipCopyText)
            }

            ACTION_EMAIL -> {
                inviteByEmail()
                MeetingAnalytics.trackInvitePeople(source, "inviteByEmail")
            }

            ACTION_COPY_LINK -> {
                copyMeetingInfo()
                MeetingAnalytics.trackInvitePeople(source, "copyMeetingURL")
            }

            ACTION_PHONE -> {
                MeetingNavigator.openCallOut(context)
                MeetingAnalytics.trackInvitePeople(source, "inviteByPhone")
            }

            ACTION_OTHER_APPS -> {
                inviteByOtherApps()
                MeetingAnalytics.trackInvitePeople(source, "inviteByOtherApps")
            }
        }
    }

    /**
     * Show the invite options
     */
    fun showInviteOptions() {
        val optionList = mutableListOf<BottomItemModel>()
        // Both the profile-wide switch and the constructor flag must be true; either one being
        // false hides the video-call option.
        if (CommonProfileInformation.isEnableInviteByGlip() && glipInviteEnabled) {
            // Its text resource is 0 because the title is filled in right after from
            // copyController.
            val inviteByGlip =
                BottomItemModel(ACTION_VIDEO_CALL, R.string.icon_video_on, 0)
            inviteByGlip.title =
                copyController.getCopyString(
                    context,
                    R.string.invite_via_video_call
                )
            optionList.add(inviteByGlip)
        }
        // Other apps and email are always offered, after the optional video-call item and in that
        // order.
        optionList.add(
            BottomItemModel(
                ACTION_OTHER_APPS,
                R.string.icon_other_apps,
                R.string.share_link_via_other_apps
            )
        )
        optionList.add(
            BottomItemModel(
                ACTION_EMAIL,
                R.string.icon_emailadd,
                R.string.invite_via_email
            )
        )
        // allowDials is nullable; because of the == true comparison, null hides the phone option
        // just like false. The option is also hidden while end-to-end encryption is on.
        if (meetingsManager.allowDials == true &&
            !RcvMeetingsManager.getInstance().isE2eeEnabled
        ) {
            optionList.add(
                BottomItemModel(
                    ACTION_PHONE,
                    R.string.icon_phone,
                    R.string.invite_via_phone_call
                )
            )
        }
        // The sheet is cancelable and tagged INVITE_TITLE, and it is shown through the child
        // fragment manager given at construction.
        bottomSheet = RcBottomSheetFragment.Builder(optionList)
            .setCancelable(true)
            .setTag(INVITE_TITLE)
            .show(childFragmentManager)
    }
}
