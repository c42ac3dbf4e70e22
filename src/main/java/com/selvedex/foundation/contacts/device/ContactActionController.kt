/*
 * Drives the video actions for a device contact. It offers a bottom sheet of start-video, invite
 * and schedule choices and then carries out the one the user picks. handleContactIntent reads the
 * name and email extras. When the messages feature permission and the invite policy both allow it,
 * it looks the email up through inviteHelper and passes the result to showActionSheet; otherwise
 * it opens the meeting-creation dialog directly. showActionSheet stores the ActionInfo in
 * pendingAction, and performAction reads it back later, so performAction does nothing until
 * showActionSheet has run. When several addresses qualify, a ProfileDataSelectorDialog lets the
 * user pick one, and the picked index is used against the same list the dialog items were built
 * from.
 */
package com.selvedex.foundation.contacts.device

import android.content.Intent

import androidx.fragment.app.FragmentManager

import com.attofficeathand.android.R
import com.selvedex.core.IEmailAddress
import com.selvedex.core.IPerson
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.person.invite.InviteViewImpl
import com.selvedex.foundation.contacts.profile.ProfileDataSelectorDialog
import com.selvedex.foundation.contacts.profile.InviteListMapper
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import app.meeting.VideoFeatureAccess
import ui.ConversationDataView

/**
 * progressBar is shown while an invite is sent or an email lookup runs, and it is also handed to
 * inviteHelper.
 */
class ContactActionController(
    private val activity: AbstractBaseActivity,
    val progressBar: ConversationDataView
) {

     /**
      * These ids are the item ids put into the bottom sheet by showActionSheet and the values that
      * performAction matches on.
      */
     companion object {
         const val ACTION_INVITE = 1
         const val ACTION_START_VIDEO = 2
         const val ACTION_SCHEDULE = 3

         /**
          * Extra keys read by handleContactIntent and written by
          * DevicesContactsActionHandleActivity when it forwards a video action to HomeActivity.
          */
         const val EXTRA_CONTACT_NAME = "CONTACT_NAME"
         const val EXTRA_CONTACT_EMAIL = "CONTACT_EMAIL"
         const val EXTRA_SOURCE = "SOURCE"
         /**
          * A source equal to neither of these values still runs the action, but no analytics event
          * is logged for it.
          */
         const val SOURCE_PROFILE = "SOURCE_PROFIlE"
         const val SOURCE_NATIVE = "SOURCE_NATIVE"
    }

    /**
     * When matchedRegisteredPerson is non-null, the start-video and schedule flows use that person
     * and ignore emailAddresses.
     */
    data class ActionInfo(
        val emailAddresses: ArrayList<IEmailAddress>,
        val name: String,
        val matchedRegisteredPerson: IPerson?
    )

    var inviteHelper: InviteViewImpl = InviteViewImpl(activity, progressBar)
    /**
     * Holds the latest value returned by createMeetingDialog; it stays null when
     * VideoFeatureAccess.router is null.
     */
    private var pendingRequest: Any? = null
    /**
     * Set by showActionSheet and never cleared, so a later performAction call reuses the most
     * recent info.
     */
    private var pendingAction: ActionInfo? = null

    private fun showInviteDialog(actionInfo: ActionInfo, source: String) {
         val emailAddresses = actionInfo.emailAddresses

        // InviteListMapper chooses the string resource based on the address list, and the
        // contact's name is filled into it as a format argument.
        val message = activity.getString(InviteListMapper.getInviteMessage(emailAddresses), actionInfo.name)

        val profileDataSelectorDialog = ProfileDataSelectorDialog(
            this.activity,
            InviteListMapper.toInviteItems(emailAddresses, this.activity),
            R.string.invite_contact,
            message,
            R.string.invite
        ) {
            progressBar.showProgress()

            // it is the index of the chosen dialog row, applied to emailAddresses because the
            // items were built from that list.
            val contacts = ContactUtil.fromEmail(emailAddresses[it].data)

            inviteHelper.inviteContacts(contacts)

            when (source) {
                SOURCE_NATIVE -> {
                    ContactAnalytics.logNativeContactCtaResult("Video-Invite")
                }
                SOURCE_PROFILE -> {
                    ContactAnalytics.logProfileVideoAction("profile-Video")
                }
            }
        }

        profileDataSelectorDialog.show()
    }

    /**
     * Picks the address for the meeting. A matched person's email wins. Otherwise a single address
     * is used directly, and several addresses open a picker.
     */
    private fun showScheduleDialog(emailAddresses: ArrayList<IEmailAddress>, matchedRegisteredPerson: IPerson?, source: String) {
        if (source == SOURCE_NATIVE) {
            ContactAnalytics.logNativeContactCtaResult("Video-ScheduleVideoMeeting")
        } else if (source == SOURCE_PROFILE) {
            ContactAnalytics.logProfileVideoAction("Schedule a meeting")
        }

        if (matchedRegisteredPerson == null) {
            // emailAddresses must not be empty here, because first() throws on an empty list. For
            // a list [a], this calls inviteByEmail(a.data) and skips the dialog.
            if (emailAddresses.size <= 1) {
                inviteByEmail(emailAddresses.first().data)
                return
            }

            val inviteItems = InviteListMapper.toInviteItems(emailAddresses, this.activity)

            val message = activity.getString(R.string.select_an_email_address)

            val profileDataSelectorDialog = ProfileDataSelectorDialog(
                this.activity,
                inviteItems,
                R.string.schedule_a_meeting,
                message,
                R.string.schedule
            ) {
                inviteByEmail(emailAddresses[it].data)
            }

            profileDataSelectorDialog.show()

        } else {
            inviteByEmail(matchedRegisteredPerson.email)
        }
    }

    private fun startVideoCall(contactId: Long) {
        // If router is null, the safe call makes this do nothing.
        VideoFeatureAccess.router?.start1v1Meeting(activity, contactId)
    }

    /**
     * Only addresses that InviteListMapper reports as registered can start a call. With none, the
     * method returns silently; with one, it calls that address's contactId; with more, it shows a
     * picker.
     */
    private fun showStartVideoDialog(emailAddresses: ArrayList<IEmailAddress>, matchedRegisteredPerson: IPerson?, source: String) {
        if (source == SOURCE_NATIVE) {
            ContactAnalytics.logNativeContactCtaResult("Video-StartVideoCall")
        } else if (source == SOURCE_PROFILE) {
            ContactAnalytics.logProfileVideoAction("Start a video call")
        }

        if (matchedRegisteredPerson == null) {
            val registeredEmails = InviteListMapper.filterRegisteredEmails(emailAddresses)
            if (registeredEmails.isNullOrEmpty()) return

            if (registeredEmails.size == 1) {
                startVideoCall(registeredEmails.first().contactId)
                return
            }

            val inviteItems = InviteListMapper.toInviteItems(registeredEmails, this.activity)

            val message = activity.getString(R.string.select_an_email_address)

            val profileDataSelectorDialog = ProfileDataSelectorDialog(
                this.activity,
                inviteItems,
                R.string.start_a_video_call,
                message,
                R.string.start
            ) {
                // The index points into registeredEmails, not the unfiltered emailAddresses.
                startVideoCall(registeredEmails[it].contactId)
            }

            profileDataSelectorDialog.show()

        } else {
            startVideoCall(matchedRegisteredPerson.id)
        }
    }

    fun performAction(action: Int, source: String) {
        // Without a stored ActionInfo, or with an action id outside the three constants, nothing
        // happens.
        pendingAction?.let { actionInfo ->
            when (action) {
                ACTION_INVITE -> {
                    showInviteDialog(actionInfo, source)
                }
                ACTION_START_VIDEO -> {
                    showStartVideoDialog(actionInfo.emailAddresses, actionInfo.matchedRegisteredPerson, source)
                }
                ACTION_SCHEDULE -> {
                    showScheduleDialog(actionInfo.emailAddresses, actionInfo.matchedRegisteredPerson, source)
                }
            }
        }
    }

    /**
     * The meeting dialog is created with the email prefilled; the result is kept in
     * pendingRequest.
     */
    fun inviteByEmail(email: String) {
        this.pendingRequest = VideoFeatureAccess.router?.createMeetingDialog(activity, email)
    }

    fun handleContactIntent(intent: Intent, fragmentManager: FragmentManager) {
        val email =  intent.getStringExtra(EXTRA_CONTACT_EMAIL)
        val name =  intent.getStringExtra(EXTRA_CONTACT_NAME)
        // Both extras are required; if either is missing, the intent is ignored.
        if (email == null || name == null) {
            return
        }

        // If either check fails, the lookup and the action sheet are skipped and only scheduling
        // is offered, by going straight to the meeting dialog.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY) &&
            MyProfileInformation.isAllowEmployeesToInvitePeople()
        ) {
            progressBar.showProgress()
            inviteHelper.lookupEmail(email) { addr, success ->
                progressBar.hideProgress()
                if (success && addr != null) {
                    val info = ActionInfo(arrayListOf(addr), name, null)
                    // A registered address is offered Start video call, and an unregistered one is
                    // offered Invite. For example, a registered address gives the sheet [Start
                    // video, Schedule].
                    showActionSheet(addr.isRegistered, !addr.isRegistered, info, fragmentManager)
                }
            }
        } else {
            ContactAnalytics.logNativeContactCtaResult("Video-ScheduleVideoMeeting")
            inviteByEmail(email)
        }
    }

    /**
     * Stores actionInfo for performAction before showing the sheet. The items appear in this
     * order: start video, then invite, then schedule.
     */
    fun showActionSheet(canStartVideoCall: Boolean, canInvite: Boolean, actionInfo: ActionInfo, fragmentManager: FragmentManager) {
        pendingAction = actionInfo
        val itemList = ArrayList<BottomItemModel>()
        if (canStartVideoCall) {
            itemList.add(
                BottomItemModel(
                    ACTION_START_VIDEO,
                    R.string.icon_conversation_meetings,
                    R.string.start_video_call
                )
            )
        }
        if (canInvite) {
            itemList.add(
                BottomItemModel(
                    ACTION_INVITE,
                    R.string.icon_conversation_meetings,
                    R.string.invite_to_video_call
                )
            )
        }

        // Schedule is added whatever the two flags are, so the sheet is never empty.
        itemList.add(BottomItemModel(ACTION_SCHEDULE, R.string.icon_calendar, R.string.schedule_video_meeting))
        RcBottomSheetFragment.Builder(itemList).show(fragmentManager)
    }

}
