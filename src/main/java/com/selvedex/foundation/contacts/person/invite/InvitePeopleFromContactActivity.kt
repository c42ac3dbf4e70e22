/*
 * Runs a contact selection screen for inviting personal contacts, handing the selection to
 * InvitePeoplePresenter2 and reacting to its InvitePeopleView callbacks. Pressing next blocks
 * touches and asks the presenter whether the selection can be invited. Most outcome callbacks then
 * unblock touches and either show a dialog, open an SMS or group conversation, or report success.
 * Success sets result code 7 and finishes. A result of 7 on request 6 also closes this screen, so
 * a chain of screens can close together. Typed text counts as a contact when it is a valid email,
 * or a valid phone while SMS sending is permitted.
 */
package com.selvedex.foundation.contacts.person.invite

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.binding.ContactsToolbarBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.ContactValidator
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactItem
import com.selvedex.core.IGroup
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactListUpdater
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.selection.AbstractContactSelectionActivity
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.utils.ToastUtils
import app.crumb.ModelProvider
import java.util.Locale

class InvitePeopleFromContactActivity : AbstractContactSelectionActivity(), InvitePeopleView, ModelProvider {

    companion object {
        private const val TAG = "InvitePeopleFromContactActivity"
    }

    private var contactsBinding: ContactsToolbarBinding? = null
    /**
     * Assigned in onCreate; calling the presenter before then throws.
     */
    private lateinit var invitePresenter: InvitePeoplePresenter2
    /**
     * Passed as the validation in createSelectionConfig.
     */
    private val textFilter = InviteTextFilter()

    override fun onNextSelected() {
        // Touches stay blocked until the presenter calls back one of the view methods that
        // unblocks them.
        setTouchBlocked(true)
        val list = selectedContacts
        invitePresenter.checkCanInvite(list)
        ContactAnalytics.logMessageInvitePath("invite-via contacts")
    }

    override fun onInviteCancelled() {
        setTouchBlocked(false)
        ContactNavigator.showCannotInviteGuestsDialog(this)
    }

    override fun showContactsToInvite(canNotInviteList: ArrayList<IContactItem>) {
        setTouchBlocked(false)
        // Contacts that cannot be invited are removed from the auto-complete field before the
        // dialog lists them.
        contactsBinding?.contactAutoCompleteView?.let {
            ContactListUpdater.removeContacts(it, canNotInviteList)
        }
        ContactNavigator.showBlockedInviteAggregationDialog(this, canNotInviteList)
    }

    override fun showAlreadyInvitedDialog(list: ArrayList<IContactItem>?, invitedList: ArrayList<IContactItem>, alreadyInvited: Boolean) {
        setTouchBlocked(false)
        // With an empty list, touches are unblocked but no dialog appears.
        if (invitedList.isEmpty()) return
        // The first placeholder receives the joined names or emails, and the second receives the
        // brand name.
        val alreadyInviteStr = getString(R.string.already_invited_message, ContactUtil.joinNamesOrEmails(invitedList), getString(R.string.dynamic_brand_name))
        AlertDialog.Builder(this)
            .setTitle(R.string.already_invited)
            .setMessage(alreadyInviteStr)
            .setNegativeButton(getString(R.string.message).uppercase(Locale.getDefault())) { _, _ ->
                val partyId = invitedList[0].personId
                // The message button queries the group of the first already-invited person only.
                invitePresenter.queryGroup(partyId)
                ContactAnalytics.logReinviteMessageTapped(invitedList.size)
            }
            .setPositiveButton(R.string.send_invite_uppercase) { _, _ ->
                setTouchBlocked(true)
                // Appends the already-invited contacts to the caller's list so that one
                // invitePersons call covers both; when list is null, only invitedList is sent.
                list?.addAll(invitedList)
                val message = ContactUtil.getInviteTextViaText(this)
                invitePresenter.invitePersons(list ?: invitedList, message)
                ContactAnalytics.logReinviteSendInviteTapped(invitedList.size)
            }.show()
    }

    override fun showInvitePersonsFailed(invalidList: ArrayList<IContactItem>?) {
        setTouchBlocked(false)
        contactsBinding?.contactAutoCompleteView?.let {
            ContactListUpdater.removeContacts(it, invalidList)
        }
        ContactNavigator.showBlockedInviteEmailsDialog(this, invalidList)
    }

    override fun showCannotInviteSelf() {
        setTouchBlocked(false)
        AlertDialog.Builder(this)
            .setTitle(R.string.cannot_invite_yourself)
            .setMessage(R.string.contacts_email_mine_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Touches are not unblocked here; invitePersons is called at once with the text-invite
     * message.
     */
    override fun showPersonsToAdd(contacts: ArrayList<IContactItem>) {
        val message = ContactUtil.getInviteTextViaText(this)
        invitePresenter.invitePersons(contacts, message)
    }

    override fun showEmailInvite() {
        setTouchBlocked(false)
        ContactNavigator.showCannotInviteDialog(this)
    }

    override fun showLinkInvite() {
        setTouchBlocked(false)
        ContactNavigator.showInviteErrorDialog(this)
    }

    override fun sendSmsInvite(myNumber: String, otherNumber: String) {
        setTouchBlocked(false)
        val phones = ArrayList<String>()
        phones.add(otherNumber)
        // Opens an SMS conversation with a single recipient, then onInviteSuccess closes this
        // screen.
        SmsConversationHelper.openConversationWithName(this, myNumber, phones, 0L)
        onInviteSuccess()
    }

    override fun openGroupAfterInvite(group: IGroup) {
        setTouchBlocked(false)
        MessageNavigator.openGroupConversation(
            group, this,
            "Contact Screen", false
        )
        onInviteSuccess()
    }

    /**
     * Only shows a toast; touch blocking is left unchanged and the screen stays open.
     */
    override fun showInviteSent() {
        ToastUtils.showToastShort(this, R.string.invite_sent)
    }

    override fun showInvitePrompt() {
        setTouchBlocked(false)
        ContactNavigator.showOpenGroupFailedDialog(this)
    }

    override fun createSelectionConfig() = ContactSelectionConfig(
        contactType = EContactQueryType.PERSONAL_ALL_CONTACT,
        feature = EUnifiedContactSelectorFeature.INVITE_FROM_CONTACT,
        validation = textFilter,
        sourceType = SelectionAction.INVITE_NEW_USER_VIA_CONTACTS
    )

    /**
     * Every success path ends here: the SMS invite, an opened group, and sent invites.
     */
    fun onInviteSuccess() {
        // Result code that tells the caller to close as well
        setResult(7)
        finish()
    }

    override fun openGroupAfterCreate(group: IGroup) {
        setTouchBlocked(false)
        MessageNavigator.openGroupConversation(
            group, this,
            "Contact Screen", false
        )
        onInviteSuccess()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A screen launched with request 6 that returns the same success code 7 closes this one
        // too.
        if (requestCode == 6 &&
            resultCode == 7
        ) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        invitePresenter = InvitePeoplePresenter2(this)
        // contactsBinding stays null until this line runs, which is why it is accessed with safe
        // calls elsewhere.
        contactsBinding = ContactsToolbarBinding.bind(appBarView)
        contactsBinding?.contactAutoCompleteView?.setHint(null)
    }

    override fun sendContactInvites(contacts: ArrayList<IContactItem>) {
        // Unlike onNextSelected, this path does not block touches and goes through
        // checkPersonsType with the text-invite message.
        invitePresenter.checkPersonsType(contacts, ContactUtil.getInviteTextViaText(this))
    }

    override fun showInvitesSent() {
        setTouchBlocked(false)
        ToastUtils.showToastShort(this, R.string.invites_sent)
        onInviteSuccess()
    }

    override fun showContactInvite() {
        setTouchBlocked(false)
        ContactNavigator.showCannotInviteDialog(this)
    }

    override fun showInviteError() {
        setTouchBlocked(false)
        ContactNavigator.showInvalidEmailDialog(this)
    }

    override fun getModel(): CrumbModel = CrumbModel("Invite Contacts", "Contacts")

    private class InviteTextFilter : ContactMatcher {
        // The second argument is ignored. An email is accepted on validity alone, while a valid
        // phone string is rejected whenever SMS_SEND permission is off.
        override fun matches(text: String, any: Any?): Boolean {
            return if (ContactValidator.isValidEmail(text)) {
                true
            } else ContactValidator.isValidPhone(text) && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND)
        }
    }
}
