/*
 * Holds the state for a create-team screen: it passes member lists, invites and contact checks to
 * a controller and turns the controller's answers into LiveData values for the view. The
 * controller is built lazily with a CreateTeamDelegate, and the controller reports back through
 * that delegate's callbacks, which write the private MutableLiveData fields that the getters
 * expose as read-only LiveData. Group lookups by contacts answer through a separate
 * GroupQueryCallback instead. setContactsAndValidate sets the shared isSilent and
 * selectedContacts, which later callbacks read. In silent mode, outcomes are not posted, and
 * validated contacts are stored in pendingConfirmation instead.
 */
package com.selvedex.message.messages.conversation.new_

import base.BaseView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selvedex.common.utils.ContactValidator
import com.selvedex.core.EAddMemberStatus
import com.selvedex.core.EDenyReason
import com.selvedex.core.EGroupExistStatus
import com.selvedex.core.EInvitePersonStatus
import com.selvedex.core.EPostFlip2GlipResult
import com.selvedex.core.ETeamCreateStatus
import com.selvedex.core.IContactItem
import com.selvedex.core.ICreateTeamUiController
import com.selvedex.core.ICreateTeamViewModelDelegate
import com.selvedex.core.IGroup
import com.selvedex.core.IQueryGroupByContactsCallback
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.widgets.tokenautocomplete.Contact

class CreateTeamViewModel : ViewModel() {

    /**
     * Set on each setContactsAndValidate call and reset to false by postResultInternal. Paths that
     * skip postResultInternal leave it unchanged until the next call.
     */
    private var isSilent = false
    /**
     * Contacts from the last validation that passed; null after empty or rejected input.
     * GroupQueryCallback compares against it to drop results for any other list.
     */
    private var selectedContacts: ArrayList<IContactItem>? = null

    /**
     * On first use this builds the controller and so also creates the lazy delegate; every
     * controller call below goes through this instance.
     */
    private val createGroupUiController: ICreateTeamUiController by lazy {
        ControllerFacade.createCreateTeamUiWithScope(delegate, object : BaseView {})
    }

    private val delegate: ICreateTeamViewModelDelegate by lazy { CreateTeamDelegate() }
    private val queryCallback: IQueryGroupByContactsCallback by lazy { GroupQueryCallback() }

    private val group = MutableLiveData<IGroup?>()
    private val teamCreated = MutableLiveData<Boolean>()
    private val groupId = MutableLiveData<Long>()
    private val contacts = MutableLiveData<ArrayList<Contact>>()
    private val inviteCount = MutableLiveData<Int>()
    private val existingMembers = MutableLiveData<ArrayList<IContactItem>>()
    private val notAllowedToInvite = MutableLiveData<Boolean>()
    private val noPermission = MutableLiveData<Boolean>()
    private val unsupportedMembers = MutableLiveData<ArrayList<IContactItem>>()
    private val pendingMembers = MutableLiveData<ArrayList<IContactItem>>()
    private val invalidInput = MutableLiveData<Boolean>()
    private val typeCheckedPersons = MutableLiveData<ArrayList<IContactItem>>()
    /**
     * The group id from the query paired with the contact list it was asked for; the list can be
     * null.
     */
    private val queryResult = MutableLiveData<Pair<Long, ArrayList<IContactItem>?>>()
    /**
     * Contacts waiting for the user to confirm in silent mode; postResultInternal clears it to
     * null before each outcome.
     */
    private val pendingConfirmation = MutableLiveData<ArrayList<IContactItem>>()

    // Clears the pending confirmation and runs the action only when not in silent mode.
    private fun postResultInternal(action: () -> Unit) {
        pendingConfirmation.value = null
        if (!isSilent) {
            action()
        }
        // Resetting here limits silent mode to a single outcome.
        isSilent = false
    }

    /**
     * Null or empty input skips the controller and sets teamCreated to true, the same flag a
     * failed creation sets. The HashSet removes duplicates, so [5, 5, 7] is sent as {5, 7}.
     */
    fun createGroupForMembers(members: LongArray?) {
        if (members != null && members.isNotEmpty()) {
            val memberSet = HashSet<Long>().apply {
                members.forEach { add(it) }
            }
            createGroupUiController.getOrCreateGroupByMemberSet(false, memberSet)
        } else
            teamCreated.value = true
    }

    fun getExistingMembers(): LiveData<ArrayList<IContactItem>> = existingMembers

    fun getPendingMembers(): LiveData<ArrayList<IContactItem>> = pendingMembers

    fun getUnsupportedMembers(): LiveData<ArrayList<IContactItem>> = unsupportedMembers

    fun getNoPermission(): LiveData<Boolean> = noPermission

    fun getPendingConfirmation(): LiveData<ArrayList<IContactItem>> = pendingConfirmation

    fun getTeamCreated(): LiveData<Boolean> = teamCreated

    fun getGroupId(): LiveData<Long> = groupId

    fun getNotAllowedToInvite(): LiveData<Boolean> = notAllowedToInvite

    fun getInvalidInput(): LiveData<Boolean> = invalidInput

    fun getInviteCount(): LiveData<Int> = inviteCount

    fun getContacts(): LiveData<ArrayList<Contact>> = contacts

    fun getQueryResult(): LiveData<Pair<Long, ArrayList<IContactItem>?>> = queryResult

    fun getTypeCheckedPersons(): LiveData<ArrayList<IContactItem>> = typeCheckedPersons

    fun getGroup(): LiveData<IGroup?> = group

    fun inviteToGroup(persons: ArrayList<IContactItem>?) {
        createGroupUiController.invitePerson(persons)
    }

    /**
     * The answer arrives in GroupQueryCallback.onFinish, which filters it against
     * selectedContacts.
     */
    fun queryGroupByContacts2(contactList: ArrayList<IContactItem>) {
        createGroupUiController.queryGroupByContacts(contactList, queryCallback)
    }

    fun checkPersonTypes(persons: ArrayList<IContactItem>?) {
        createGroupUiController.checkPersonsType(persons)
    }

    /**
     * Order of checks: an empty list posts notAllowedToInvite. Otherwise the first unselectable
     * contact decides. If its email is valid, noPermission is posted only when employees may not
     * invite; when they may, nothing is posted. If its email is invalid, notAllowedToInvite is
     * posted. Both cases clear selectedContacts and return. Only a list with no unselectable
     * contact reaches the invite check.
     */
    fun setContactsAndValidate(list: List<Contact>?, silent: Boolean) {
        isSilent = silent
        if (list.isNullOrEmpty()) {
            selectedContacts = null
            postResultInternal {
                notAllowedToInvite.value = true
            }
        } else {
            val unselectable = list.firstOrNull { !it.isSelectable }
            if (unselectable != null) {
                val email = unselectable.email
                if (ContactValidator.isValidEmail(email)) {
                    if (!MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                        postResultInternal {
                            noPermission.value = true
                        }
                    }
                } else {
                    postResultInternal {
                        notAllowedToInvite.value = true
                    }
                }
                selectedContacts = null
                return
            }

            val contactItems = ContactUtil.toContactItems(list)
            selectedContacts = contactItems
            // Silent mode stores the converted items for confirmation without asking the
            // controller, so onPersonCanInviteChecked is not triggered by this call.
            if (isSilent) {
                pendingConfirmation.value = contactItems
            } else {
                createGroupUiController.checkPersonsCanInvite(contactItems)
            }
        }
    }

    /**
     * create team
     */
    inner class CreateTeamDelegate : ICreateTeamViewModelDelegate() {
        /**
         * This callback and the Flip2Glip and members-added callbacks below have empty bodies and
         * post nothing.
         */
        override fun onTeamConvertFinished(group: IGroup?, teamId: Int) {
        }

        /**
         * If GROUP_EXIST arrives with a null group, nothing is posted. GROUP_DOES_NOT_EXIST posts
         * only the id. Any other status is ignored.
         */
        override fun onGroupQueryFinished(status: EGroupExistStatus?, group: IGroup?, groupId: Long) {
            when (status) {
                EGroupExistStatus.GROUP_EXIST -> {
                    if (group != null) {
                        this@CreateTeamViewModel.group.value = group
                    }
                }
                EGroupExistStatus.GROUP_DOES_NOT_EXIST -> {
                    this@CreateTeamViewModel.groupId.value = groupId
                }
                else -> {}
            }
        }

        /**
         * Each status updates a different LiveData. A null or unlisted status changes nothing.
         */
        override fun onPersonInvited(invitedPersons: ArrayList<IContactItem>?, status: EInvitePersonStatus?) {
            when (status) {
                EInvitePersonStatus.SUCCESS -> {
                    contacts.value = ContactUtil.toContacts(invitedPersons)
                }
                EInvitePersonStatus.FAILURE_NO_PERMISSION -> {
                    noPermission.value = true
                }
                EInvitePersonStatus.FAILURE_OTHER -> {
                    // Posts the size of the list passed in, or 0 when it is null.
                    inviteCount.value = invitedPersons?.size ?: 0
                }
                EInvitePersonStatus.FAILURE_EMAIL_ALREADY_TAKEN -> {
                    invalidInput.value = true
                }
                else -> {}
            }
        }

        /**
         * A null list defaults to 1 here, not 0: a null list gives 1, and three persons with
         * canBeInvited false give 3.
         */
        override fun onPersonTypeChecked(invitePersons: ArrayList<IContactItem>?, emailAllowJoin: Boolean, canBeInvited: Boolean) {
            if (invitePersons != null && canBeInvited) {
                typeCheckedPersons.value = invitePersons
            } else {
                inviteCount.value = invitePersons?.size ?: 1
            }
        }

        /**
         * Outcome order: the early guard comes first, then denied persons, then invited persons.
         * Denied persons win even when some were invited.
         */
        override fun onPersonCanInviteChecked(invitedPersons: ArrayList<IContactItem>?, notInvitedPersons: ArrayList<IContactItem>?, denyReasons: ArrayList<EDenyReason>?, emailAllowJoin: Boolean) {
            // Because && binds tighter than ||, this means !emailAllowJoin || (both lists null).
            // For example, 2 invited and 1 not invited with emailAllowJoin false posts an invite
            // count of 3.
            if (!emailAllowJoin || invitedPersons == null && notInvitedPersons == null) {
                postResultInternal {
                    inviteCount.value = (invitedPersons?.size ?: 0) + (notInvitedPersons?.size ?: 0)
                }
                return
            }

            if (notInvitedPersons != null && notInvitedPersons.isNotEmpty()) {
                // An inviter-not-allowed reason takes priority. pendingMembers is posted only if
                // every reason is a join-domain reason and all denied persons share one email.
                // Anything else marks them as unsupported.
                if (ContactUtil.hasInviterNotAllowedReason(denyReasons)) {
                    postResultInternal {
                        noPermission.value = true
                    }
                } else if (ContactUtil.hasOnlyJoinDomainReasons(denyReasons) && ContactUtil.allHaveSameEmail(notInvitedPersons)) {
                    postResultInternal {
                        pendingMembers.value = notInvitedPersons
                    }
                } else {
                    postResultInternal {
                        unsupportedMembers.value = notInvitedPersons
                    }
                }
            } else {
                if (invitedPersons != null && invitedPersons.isNotEmpty()) {
                    // This branch bypasses postResultInternal: silent mode keeps isSilent set and
                    // stores the invited persons for confirmation, while non-silent mode clears
                    // the pending confirmation and posts existingMembers.
                    if (isSilent) {
                        pendingConfirmation.value = invitedPersons
                    } else {
                        pendingConfirmation.value = null
                        existingMembers.value = invitedPersons
                    }
                } else {
                    postResultInternal {
                        inviteCount.value = 0
                    }
                }
            }
        }

        /**
         * Success with a null group posts nothing. Failure sets the same teamCreated flag as
         * createGroupForMembers with no members.
         */
        override fun onTeamCreateFinished(teamCreateStatus: ETeamCreateStatus?, group: IGroup?) {
            when (teamCreateStatus) {
                ETeamCreateStatus.TEAM_CREATE_SUCCESS -> {
                    if (group != null) {
                        this@CreateTeamViewModel.group.value = group
                    }
                }
                ETeamCreateStatus.TEAM_CREATE_FAIL -> {
                    teamCreated.value = true
                }
                else -> {}
            }
        }

        override fun onFlip2GlipTeamCreateFinished(status: EPostFlip2GlipResult?, group: IGroup?) {
        }

        override fun onMembersAddedToTeam(status: EAddMemberStatus?, group: IGroup?, addedCount: Int) {
        }
    }

    inner class GroupQueryCallback : IQueryGroupByContactsCallback() {
        override fun onFinish(id: Long, persons: ArrayList<IContactItem>?) {
            // Uses list equality, which compares elements in order through their equals, so
            // results for an earlier selection are dropped. A null persons value is posted only
            // while selectedContacts is also null.
            if (selectedContacts == persons) {
                queryResult.value = Pair(id, persons)
            }
        }
    }
}
