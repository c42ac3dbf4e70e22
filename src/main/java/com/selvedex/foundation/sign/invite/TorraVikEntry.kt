/*
 * Queues contacts chosen for invitation and works through them. Contacts with an email are invited
 * one at a time through an invite-person controller, while phone-only contacts are sent to the UI
 * as SMS requests. addContact puts an email contact in a waiting map, and processNextEmailContact
 * moves one contact into the single in-flight slot and starts the check. PersonInviteDelegate
 * callbacks carry that request on, and the success, failure and existing-user handlers clear the
 * slot and pull the next contact. pendingContactIds is republished as waiting plus in-flight ids.
 * postNavigationResult picks a navigation target from the number of successful email invites,
 * asking a create-team controller for a group when there is exactly one.
 */
package com.selvedex.foundation.sign.invite

import androidx.lifecycle.MutableLiveData
import com.selvedex.common.utils.ContactValidator
import com.selvedex.common.utils.SingleLiveEvent
import com.selvedex.core.EAddMemberStatus
import com.selvedex.core.EDenyReason
import com.selvedex.core.EGroupExistStatus
import com.selvedex.core.EInvitePersonStatus
import com.selvedex.core.EPostFlip2GlipResult
import com.selvedex.core.ETeamCreateStatus
import com.selvedex.core.ICreateTeamUiController
import com.selvedex.core.ICreateTeamViewModelDelegate
import com.selvedex.core.IContactItem
import com.selvedex.core.IGroup
import com.selvedex.core.IInvitePersonDelegate
import com.selvedex.core.IInvitePersonUiController
import com.selvedex.core.IMergedContact
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.sign.invite.InviteDialogData.InviteDialogType
import com.selvedex.foundation.sign.invite.InviteGroupSelection.InviteTargetType
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.impl.utils.NetworkUtil

/**
 * When smsInviteEnabled is false, contacts without an email are dropped without any event.
 */
class TorraVikEntry(
    private val smsInviteEnabled: Boolean,
) {
    companion object {
        /**
         * Used as the log tag for every Logger2 call in this class.
         */
        const val TAG = "PhoenixInviteContactUseCase"
    }

    /**
     * Set only in ensureInvitePersonUiController, together with the controller built around the
     * same delegate.
     */
    private lateinit var invitePersonDelegate: IInvitePersonDelegate
    /**
     * Created when the first email passes validation. The delegate callbacks that use it can only
     * arrive after that point.
     */
    private lateinit var invitePersonUiController: IInvitePersonUiController

    /**
     * Created only when exactly one email invite succeeded and a group must be looked up. release
     * checks whether it was initialized.
     */
    private lateinit var createTeamViewModelDelegate: ICreateTeamViewModelDelegate
    private lateinit var createTeamUiController: ICreateTeamUiController

    /**
     * Email contacts waiting to be processed, keyed by contactId. mutableMapOf keeps insertion
     * order, so keys.first() always picks the oldest waiting contact.
     */
    private val pendingEmailContacts = mutableMapOf<Long, IMergedContact>()
    /**
     * Holds at most one entry, the contact whose invite is in flight. The handlers read its single
     * entry with first() and then clear it, so they expect a request to be running.
     */
    private val invitingContacts = mutableMapOf<Long, IContactItem>()
    /**
     * Phone contacts whose SMS request has been emitted, kept until flushPhoneContacts moves them
     * to phoneContactsToInvite.
     */
    private val pendingPhoneContacts = mutableMapOf<Long, IMergedContact>()

    /**
     * Email Contacts are not invited
     */
    val pendingContactIds = MutableLiveData<Set<Long>>()

    /**
     * Email Contacts are invited successfully
     */
    val invitedContactIds = mutableSetOf<Long>()

    /**
     * Email Contacts that are invalid, user's own email, or cannot be invited
     */
    val failedContactIds = mutableSetOf<Long>()

    /**
     * ContactItem of Contacts that are invited successfully
     */
    private val invitedContactItems = mutableSetOf<IContactItem>()

    /**
     * Phone Contacts are invited successfully
     */
    private val phoneContactsToInvite = mutableSetOf<IMergedContact>()

    /**
     * Call back to emit message
     */
    val inviteResultEvent = SingleLiveEvent<InviteDialogData>()
    /**
     * One event per phone contact, carrying its id, its first phone number and the invite text.
     */
    val smsInviteEvent = SingleLiveEvent<SmsInviteData>()

    /**
     * Call back to navigate
     */
    val navigationEvent = SingleLiveEvent<InviteGroupSelection>()

    /**
     * Computed once from the profile email and used only to label the analytics event in
     * processNextEmailContact.
     */
    private val isNonCommercialUser: Boolean by lazy {
        !RcAccountUtils.isCommercialEmail(CommonProfileInformation.getUserEmail())
    }

    private val userEmailDomain: String? by lazy {
        getEmailDomain(CommonProfileInformation.getUserEmail())
    }


    /**
     * Idempotent: the controller and its delegate are built once and reused for every later email.
     */
    private fun ensureInvitePersonUiController() {
        if (this::invitePersonUiController.isInitialized) {
            return
        }

        PersonInviteDelegate().also {
            it.also { delegate -> invitePersonDelegate = delegate }
            invitePersonUiController = ControllerFacade.createInvitePersonUiController(it)
        }
    }

    /**
     * Idempotent like ensureInvitePersonUiController. The anonymous delegate turns group query and
     * team creation results into navigation events.
     */
    private fun ensureCreateTeamUiController() {
        if (this::createTeamUiController.isInitialized) {
            return
        }

        object : ICreateTeamViewModelDelegate() {
            override fun onGroupQueryFinished(
                status: EGroupExistStatus?,
                group: IGroup?,
                withPersonId: Long,
            ) {
                // If the group exists, it navigates there. If the group holds only the current
                // user, it posts NONE. If no group exists, it creates one, and the answer arrives
                // in onTeamCreateFinished. A null or other status emits nothing, so no navigation
                // event follows.
                when (status) {
                    EGroupExistStatus.GROUP_EXIST -> postSingleGroupResult(group!!)
                    EGroupExistStatus.CURRENT_USER_ONLY_GROUP -> postNoneResult()
                    EGroupExistStatus.GROUP_DOES_NOT_EXIST ->
                        createTeamUiController.createGroupByPersonId(withPersonId)
                    else -> {
                        // no ops
                    }
                }
            }

            override fun onTeamCreateFinished(status: ETeamCreateStatus?, group: IGroup?) {
                // Any other status, including null, ends in NONE.
                if (status == ETeamCreateStatus.TEAM_CREATE_SUCCESS) {
                    postSingleGroupResult(group!!)
                } else {
                    postNoneResult()
                }
            }

            // region unused
            override fun onTeamConvertFinished(group: IGroup?, conversationCount: Int) {
                // no ops
            }

            override fun onFlip2GlipTeamCreateFinished(status: EPostFlip2GlipResult?, group: IGroup?) {
                // no ops
            }

            override fun onMembersAddedToTeam(status: EAddMemberStatus?, group: IGroup?, newAddedCount: Int) {
                // no ops
            }

            override fun onPersonTypeChecked(
                contactList: ArrayList<IContactItem>?,
                isGuest: Boolean,
                canInvite: Boolean,
            ) {
                // no ops
            }

            override fun onPersonCanInviteChecked(
                phoneCannotInviteList: ArrayList<IContactItem>?,
                emailCannotInviteList: ArrayList<IContactItem>?,
                reasonList: ArrayList<EDenyReason>?,
                canInvite: Boolean,
            ) {
                // no ops
            }

            override fun onPersonInvited(
                contactList: ArrayList<IContactItem>?,
                status: EInvitePersonStatus?,
            ) {
                // no ops
            }
            // endregion
        }.also {
            createTeamViewModelDelegate = it
            createTeamUiController = ControllerFacade.createCreateTeamUi(it)
        }
    }

    /**
     * Inner class so that its callbacks act on this instance's queue. The chain is:
     * onPersonCanInviteChecked, then checkPersonsType for phone items, then onPersonTypeChecked,
     * then invitePerson, then onPersonInvited.
     */
    inner class PersonInviteDelegate : IInvitePersonDelegate() {
        override fun onPersonCanInviteChecked(
            phoneCannotInviteList: ArrayList<IContactItem>?,
            emailCannotInviteList: ArrayList<IContactItem>?,
            reasonList: ArrayList<EDenyReason>?,
            canInvite: Boolean,
        ) {
            Logger2.info(TAG, "personId: ${(phoneCannotInviteList?.firstOrNull() ?: emailCannotInviteList?.firstOrNull())?.personId}")
            // && binds tighter than ||, so this fails when the invite is refused or when both
            // lists are null.
            if (!canInvite || phoneCannotInviteList == null && emailCannotInviteList == null) {
                handleInviteFail(InviteDialogType.INVITE_PEOPLE_FAILED)
                return
            }
            when {
                // Email entries take priority over phone entries. Among the reasons,
                // inviter-not-allowed is checked first, so it wins over the join-domain case.
                !emailCannotInviteList.isNullOrEmpty() -> {
                    when {
                        ContactUtil.hasInviterNotAllowedReason(reasonList) -> {
                            handleInviteFail(InviteDialogType.CANNOT_INVITE_GUEST)
                        }
                        // The auto-aggregation dialog is used only when ContactUtil reports only
                        // join-domain reasons and a single shared email. Both of those dialogs
                        // pass the list on to the UI.
                        ContactUtil.hasOnlyJoinDomainReasons(reasonList)
                                && ContactUtil.allHaveSameEmail(emailCannotInviteList) -> {
                            handleInviteFail(
                                InviteDialogType.CANNOT_INVITE_AUTO_AGGREGATION,
                                emailCannotInviteList
                            )
                        }
                        else -> {
                            handleInviteFail(InviteDialogType.CANNOT_INVITE_GENERAL, emailCannotInviteList)
                        }
                    }
                }
                // Phone entries go on to a type check whose answer comes back in
                // onPersonTypeChecked. If both lists are empty but non-null, the generic failure
                // is used.
                !phoneCannotInviteList.isNullOrEmpty() -> {
                    invitePersonUiController.checkPersonsType(
                        phoneCannotInviteList,
                        ContactUtil.getInviteText(BaseApplication.getAppContext())
                    )
                }
                else -> handleInviteFail(InviteDialogType.INVITE_PEOPLE_FAILED)
            }
        }

        override fun onPersonTypeChecked(
            phoneContactsToInvite: ArrayList<IContactItem>?,
            emailContactsToInvite: ArrayList<IContactItem>?,
            isGuest: Boolean,
            canInvite: Boolean,
        ) {
            Logger2.debug(TAG, "${(phoneContactsToInvite?.firstOrNull() ?: emailContactsToInvite?.firstOrNull())?.personId}")
            if (phoneContactsToInvite == null && emailContactsToInvite == null) {
                Logger2.warning(TAG, "ContactList is null")
                handleInviteFail(InviteDialogType.INVITE_PEOPLE_FAILED)
                return
            }
            // Phone items come before email items in a single invitePerson call.
            if (canInvite) {
                Logger2.info(TAG, "call invitePerson on $invitePersonUiController")
                val contactsToInvite = arrayListOf<IContactItem>()
                phoneContactsToInvite?.let { contactsToInvite.addAll(it) }
                emailContactsToInvite?.let { contactsToInvite.addAll(it) }
                invitePersonUiController.invitePerson(
                    contactsToInvite,
                    ContactUtil.getInviteText(BaseApplication.getAppContext())
                )
            } else {
                handleInviteFail(InviteDialogType.INVITE_PEOPLE_FAILED)
            }
        }

        override fun onPersonInvited(
            contactList: ArrayList<IContactItem>?,
            eInvitePersonStatus: EInvitePersonStatus,
        ) {
            Logger2.info(TAG, "${contactList?.firstOrNull()?.personId}")
            if (contactList == null) {
                Logger2.warning(TAG, "ContactList is null")
                handleInviteFail(InviteDialogType.INVITE_PEOPLE_FAILED)
                return
            }
            // Only the first contact in the list is recorded as invited. For a status not handled
            // here, the in-flight slot stays set, so the next queued email is not started from
            // this callback.
            when (eInvitePersonStatus) {
                EInvitePersonStatus.SUCCESS -> handleInviteSuccess(contactList.first())
                EInvitePersonStatus.FAILURE_NO_PERMISSION -> handleInviteFail(InviteDialogType.CANNOT_INVITE_GUEST)
                EInvitePersonStatus.FAILURE_OTHER -> handleInviteFail(InviteDialogType.INVITE_PEOPLE_FAILED)
                EInvitePersonStatus.FAILURE_EMAIL_ALREADY_TAKEN -> handleInviteFail(InviteDialogType.INVITE_PEOPLE_ALREADY_TAKEN)
                else -> {
                    // no ops
                }
            }
        }

        /**
         * A finished group creation counts the in-flight contact as an existing user, whatever
         * teamCreateStatus says.
         */
        override fun onGroupCreateFinished(teamCreateStatus: ETeamCreateStatus, group: IGroup) {
            Logger2.info(TAG, "${group.id}")
            handleInvitingExistingUser()
        }

        /**
         * Only logs. SMS results never touch the email queue.
         */
        override fun onTextPersonInvited(
            contactList: ArrayList<IContactItem>,
            status: EInvitePersonStatus,
            myNumber: String,
            otherNumber: String,
        ) {
            Logger2.info(TAG, "${contactList.first().personId}")
        }
    }

    /**
     * Returns false when nothing was started, either because a request is in flight or the queue
     * is empty. Every path that returns true has already published pendingContactIds, so callers
     * publish only on false. Example: with queue [A invalid, B valid], A is marked failed, the
     * recursive call starts B and publishes {B}, and both calls return true with no second
     * publish.
     */
    private fun processNextEmailContact(): Boolean {
        if (invitingContacts.isNotEmpty()) {
            return false
        }
        if (pendingEmailContacts.isEmpty()) {
            return false
        }
        val contactId = pendingEmailContacts.keys.first()
        val contact = pendingEmailContacts.remove(contactId)
            ?: return false

        // Only the contact's first email is considered.
        val email = contact.getEmailByIndex(0).data
        if (!ContactValidator.isValidEmail(email)) {
            inviteResultEvent.value = InviteDialogData(InviteDialogType.INVALID_EMAIL)
            failedContactIds.add(contact.contactId)
            if (!processNextEmailContact()) {
                publishPendingContactIds()
            }
            return true
        }

        ensureInvitePersonUiController()
        if (invitePersonUiController.isEmailMine(email)) {
            inviteResultEvent.value = InviteDialogData(InviteDialogType.INVITE_EMAIL_MINE)
            failedContactIds.add(contact.contactId)
            if (!processNextEmailContact()) {
                publishPendingContactIds()
            }
            return true
        }

        // Without a network, the contact is dropped from the queue but not added to
        // failedContactIds, unlike the invalid-email and own-email cases.
        if (!NetworkUtil.hasNetwork(BaseApplication.getAppContext())) {
            inviteResultEvent.value = InviteDialogData(InviteDialogType.INVITE_NO_NETWORK)
            if (!processNextEmailContact()) {
                publishPendingContactIds()
            }
            return true
        }

        val contactItems = ContactUtil.toContactItems(
            ContactUtil.fromEmail(contact.getEmailByIndex(0).data)
        )
        // Registered as in flight before publishing, so the published set still contains this id
        // while the check runs.
        invitingContacts[contact.contactId] = contactItems[0]
        publishPendingContactIds()
        invitePersonUiController.checkPersonsCanInvite(contactItems)
        ContactAnalytics.logMessageInvitePath(
            "Direct invite-OnboardingInvite",
            // Whether the invited email shares the current user's email domain
            if (isNonCommercialUser && userEmailDomain != null
                && userEmailDomain == getEmailDomain(email)
            ) "same domain" else "different domain"
        )
        return true
    }

    /**
     * The id comes from the in-flight slot, and the item comes from the callback.
     */
    private fun handleInviteSuccess(contact: IContactItem) {
        val contactId = invitingContacts.keys.first()
        Logger2.info(TAG, "$contactId is invited successfully")
        invitedContactIds.add(contactId)
        invitingContacts.clear()
        invitedContactItems.add(contact)
        if (!processNextEmailContact()) {
            publishPendingContactIds()
        }
    }

    private fun handleInviteFail(
        dialogType: InviteDialogType,
        contactList: List<IContactItem>? = null,
    ) {
        val contactId = invitingContacts.keys.first()
        Logger2.info(TAG, "$contactId invite failed")
        inviteResultEvent.value = InviteDialogData(dialogType, contactList)
        // Only these two dialog types mark the contact as failed. Other failures leave it in
        // neither the invited, failed nor pending sets.
        if (dialogType == InviteDialogType.CANNOT_INVITE_GENERAL
            || dialogType == InviteDialogType.CANNOT_INVITE_AUTO_AGGREGATION
        ) {
            failedContactIds.add(contactId)
        }
        invitingContacts.clear()
        if (!processNextEmailContact()) {
            publishPendingContactIds()
        }
    }

    /**
     * Unlike handleInviteSuccess, this records the stored in-flight item, because no item comes
     * with the group-creation callback.
     */
    private fun handleInvitingExistingUser() {
        val contactId = invitingContacts.keys.first()
        val contacts = invitingContacts.values.first()
        Logger2.info(TAG, "$contactId is an existing user")
        invitedContactIds.add(contactId)
        invitingContacts.clear()
        invitedContactItems.add(contacts)
        if (!processNextEmailContact()) {
            publishPendingContactIds()
        }
    }

    private fun publishPendingContactIds() {
        // A new set is built each time as the union of waiting and in-flight ids. For example,
        // queue {2,3} with {1} in flight gives {1,2,3}.
        pendingContactIds.value = mutableSetOf<Long>().apply {
            addAll(pendingEmailContacts.keys)
            addAll(invitingContacts.keys)
        }
    }

    private fun getEmailDomain(email: String?): String? {
        if (email == null) return null
        // Splits at the first '@', so "a@b@c" gives "b@c" and "abc@" gives an empty string.
        val atIndex = email.indexOf('@')
        return if (atIndex >= 0) {
            email.substring(atIndex + 1)
        } else {
            null
        }
    }

    private fun queryGroupForContact(contact: IContactItem) {
        ensureCreateTeamUiController()
        // The answer arrives later in onGroupQueryFinished of the create-team delegate.
        createTeamUiController.queryGroupByPersonId(contact.personId)
    }

    /**
     * Emit group select result
     */
    fun postSingleGroupResult(group: IGroup) {
        navigationEvent.value = InviteGroupSelection(InviteTargetType.SINGLE_EMAIL, group)
    }

    /**
     * Emit success result
     */
    fun postNavigationResult() {
        // With 0 successes, the result is ANY_PHONE only if flushPhoneContacts has already moved
        // phone contacts, so flush must be called first. With 1 success, a group lookup is made
        // and the event comes later. With more, the result is MULTIPLE_EMAIL.
        when (invitedContactItems.size) {
            0 -> {
                if (phoneContactsToInvite.isEmpty()) {
                    navigationEvent.value = InviteGroupSelection(InviteTargetType.NONE)
                } else {
                    navigationEvent.value = InviteGroupSelection(InviteTargetType.ANY_PHONE)
                }
            }
            1 -> queryGroupForContact(invitedContactItems.first())
            else -> navigationEvent.value = InviteGroupSelection(InviteTargetType.MULTIPLE_EMAIL)
        }
    }

    /**
     * Emit non-success result
     */
    fun postNoneResult() {
        navigationEvent.value = InviteGroupSelection(InviteTargetType.NONE)
    }

    private fun addEmailContact(contact: IMergedContact) {
        if (contact.emailsCount == 0) {
            return
        }
        // Only contacts still waiting are checked for duplicates. Ids already in flight, invited
        // or failed are not checked here.
        if (pendingEmailContacts.containsKey(contact.contactId)) {
            return
        }
        pendingEmailContacts[contact.contactId] = contact
        // The contact is started right away if the slot is free. Otherwise the publish shows the
        // new id as waiting.
        if (!processNextEmailContact()) {
            publishPendingContactIds()
        }
    }

    private fun addPhoneContact(contact: IMergedContact) {
        if (!smsInviteEnabled || contact.phoneNumbersCount == 0) {
            return
        }
        // A repeated contact overwrites its map entry but still emits another SMS event.
        pendingPhoneContacts[contact.contactId] = contact
        smsInviteEvent.value = SmsInviteData(
            recipientId = contact.contactId,
            phone = contact.getPhoneNumberByIndex(0).data,
            smsText = ContactUtil.getInviteText(BaseApplication.getAppContext())
        )
        ContactAnalytics.logMessageInvitePath("Native SMS invite-OnboardingInvite")
    }

    /**
     * Add contact for invite, email first
     */
    fun addContact(contact: IMergedContact) {
        // A contact with both email and phone goes only through the email path.
        if (contact.emailsCount > 0) {
            addEmailContact(contact)
        } else {
            addPhoneContact(contact)
        }
    }

    /**
     * The SMS invite result is not known, so pending phone contacts are flushed directly
     */
    fun flushPhoneContacts() {
        // No SMS result is reported back, so every pending phone contact counts as invited once
        // flushed.
        if (pendingPhoneContacts.isNotEmpty()) {
            phoneContactsToInvite.addAll(pendingPhoneContacts.values)
            pendingPhoneContacts.clear()
        }
    }

    fun release() {
        // Only the create-team controller is destroyed here. The invite-person controller is left
        // as is.
        if (this::createTeamUiController.isInitialized) {
            createTeamUiController.onDestroy()
        }
    }
}
