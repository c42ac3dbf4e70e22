/*
 * Connects a create-team screen to the platform controllers that move a conversation into a new
 * team. createTeam packs the team name, members and type into a post model and hands it to the
 * create-team controller. The outcome comes back later through CreateTeamDelegate, which maps each
 * result code onto one view call. checkEmails asks the contact-selection controller to resolve
 * addresses, and ContactSelectionDelegate turns the selection into invitees for the view. Both
 * delegates are inner classes, so they reach the view through the outer presenter, and both
 * controllers are built once, at construction, around those delegates.
 */
package com.selvedex.message.flip2glip.createteam

import com.selvedex.core.EAddMemberStatus
import com.selvedex.core.EDenyReason
import com.selvedex.core.EGroupExistStatus
import com.selvedex.core.EInvitePersonStatus
import com.selvedex.core.EPostFlip2GlipResult
import com.selvedex.core.ETeamCreateStatus
import com.selvedex.core.ETeamType
import com.selvedex.core.IContactItem
import com.selvedex.core.IContactSelectionListUiController
import com.selvedex.core.IContactSelectionListViewModelDelegate
import com.selvedex.core.ICreateTeamUiController
import com.selvedex.core.ICreateTeamViewModelDelegate
import com.selvedex.core.IGroup
import com.selvedex.core.IPostFlip2GlipModel
import com.selvedex.core.ISelectedContact
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.message.flip2glip.Flip2GlipTracker
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.tokenautocomplete.Contact

class Flip2GlipCreateTeamPresenter constructor(createTeamView: CreateTeamView) {

    private val viewInterface: CreateTeamView = createTeamView

    private val mContactDelegate: ContactSelectionDelegate = ContactSelectionDelegate()
    /**
     * The controller reports back only through mContactDelegate, so results of
     * selectContactByEmailList arrive in onContactsSelectedFinished.
     */
    private val mContactSelectionController: IContactSelectionListUiController = ControllerFacade.createContactSelectionListUiController(mContactDelegate)
    private val mCreateTeamDelegate: CreateTeamDelegate = CreateTeamDelegate()
    /**
     * The view is passed as well as the delegate, so the controller is tied to this screen.
     */
    private val mCreateTeamController: ICreateTeamUiController = ControllerFacade.createCreateTeamUiWithScope(mCreateTeamDelegate, createTeamView)

    inner class ContactSelectionDelegate : IContactSelectionListViewModelDelegate() {

        override fun onContactsLoaded() {
        }

        // Converts both selections to widget contacts and pushes the merged list to the view in
        // one showInvitees call.
        override fun onContactsSelectedFinished(
                contacts: ArrayList<ISelectedContact>?,
                externalContacts: ArrayList<ISelectedContact>?) {
            // External contacts go in first, then internal ones: 2 external and 3 internal give 5
            // invitees with the externals at indices 0 and 1, or only the 3 internal when inviting
            // is not allowed.
            val invitees: ArrayList<Contact> = ArrayList()
            val selectContacts: List<Contact> = ContactUtil.fromSelectedContacts(contacts)
            val selectedExternalContacts: List<Contact> = ContactUtil.fromSelectedContacts(externalContacts)
            // External contacts are only offered when employees may invite people
            if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                invitees.addAll(selectedExternalContacts)
            }
            invitees.addAll(selectContacts)
            getView().showInvitees(invitees)
        }
    }

    /**
     * Only onFlip2GlipTeamCreateFinished acts; the other callbacks the delegate base requires are
     * left empty.
     */
    inner class CreateTeamDelegate : ICreateTeamViewModelDelegate() {

        override fun onTeamCreateFinished(status: ETeamCreateStatus?, group: IGroup?) {
        }

        override fun onFlip2GlipTeamCreateFinished(result: EPostFlip2GlipResult?, data: IGroup?) {
            Logger2.info(TAG, "(Flip2GlipCreateTeamPresenter.kt:82) onFlip2GlipTeamCreateFinished EPostFlip2GlipResult: $result")
            // Each known result leads to exactly one view call; any other value, including null,
            // is ignored.
            when (result) {
                EPostFlip2GlipResult.FLIP_SUCCESS -> {
                    getView().showTeamCreated(data)

                    Flip2GlipTracker.trackMessageSent("new team")
                    // Tracking runs only on success, after the view is updated; a null group or a
                    // non-public one is counted as "Private".
                    Flip2GlipTracker.trackTeamCreated(if (data?.isPublic == true) "Public" else "Private")
                }
                // A taken name triggers onClear rather than an error message.
                EPostFlip2GlipResult.FLIP_TEAM_NAME_ALREADY_TAKEN -> {
                    getView().onClear()
                }
                EPostFlip2GlipResult.FLIP_NOT_AUTHORITY -> {
                    getView().showNoAuthority()
                }
                EPostFlip2GlipResult.FLIP_CREATE_TEAM_FAIL -> {
                    // This failure moves the screen with onTop, while FLIP_FAIL shows the generic
                    // failure message.
                    getView().onTop()
                }
                EPostFlip2GlipResult.FLIP_FAIL -> {
                    getView().showCreateFail()
                }
                EPostFlip2GlipResult.FLIP_NO_INVITE_PERMISSION -> {
                    getView().showNoInvitePermission()
                }
                EPostFlip2GlipResult.FLIP_EMAIL_NOT_FOUND -> {
                    getView().showEmailNotFound()
                }
                else -> {
                }
            }
        }

        override fun onGroupQueryFinished(
                status: EGroupExistStatus?, group: IGroup?, id: Long) {
        }

        override fun onMembersAddedToTeam(status: EAddMemberStatus?, group: IGroup?, count: Int) {
        }

        override fun onPersonCanInviteChecked(
                invitableContacts: ArrayList<IContactItem>?,
                deniedContacts: ArrayList<IContactItem>?,
                denyReasons: ArrayList<EDenyReason>?,
                allowed: Boolean) {
        }

        override fun onPersonInvited(contacts: ArrayList<IContactItem>?, status: EInvitePersonStatus?) {
        }

        override fun onPersonTypeChecked(
                contacts: ArrayList<IContactItem>?, hasGuests: Boolean, hasExternals: Boolean) {
        }

        override fun onTeamConvertFinished(group: IGroup?, code: Int) {
        }
    }

    /**
     * Returns nothing itself; the matches reach the view later through ContactSelectionDelegate.
     */
    fun checkEmails(emailToLists: ArrayList<String>) {
        Logger2.debug(TAG, "(Flip2GlipCreateTeamPresenter.kt:37) checkEmail EmailToLists: $emailToLists")
        mContactSelectionController.selectContactByEmailList(emailToLists)
    }

    companion object {
        const val TAG = "F2GCreateTeamPresenter"
    }

    /**
     * Result handling is asynchronous and lands in
     * CreateTeamDelegate.onFlip2GlipTeamCreateFinished.
     */
    fun createTeam(
            groupId: Long,
            userId: String?,
            teamName: String,
            memberSet: ArrayList<String>,
            teamType: ETeamType) {
        Logger2.info(TAG, "(Flip2GlipCreateTeamPresenter.kt:48) createTeam Start create team")
        // The model's two leading Long arguments are always 0L here; groupId travels separately in
        // the controller call.
        val model = IPostFlip2GlipModel(0L, 0L, userId, teamName, memberSet, teamType)
        mCreateTeamController.createTeamFromFlip2Glip(groupId, model)
    }

    /**
     * Always returns the view given at construction; both delegates route every screen update
     * through here.
     */
    public fun getView(): CreateTeamView {
        return viewInterface
    }

}
