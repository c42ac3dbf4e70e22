/*
 * Runs the invite flow for a screen. It builds its own InvitePeoplePresenter2 around itself,
 * starts requests through inviteContacts and lookupEmail, and then receives the presenter's
 * outcome callbacks. Each callback shows a dialog or toast, or opens a conversation. The shared
 * progress view is shown when a request starts (inviteContacts or the resend button) and hidden by
 * most outcome callbacks. openGroupAfterInvite, openGroupAfterCreate, showInvitesSent and
 * sendSmsInvite also finish the activity.
 */
package com.selvedex.foundation.contacts.person.invite

import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.IContactItem
import com.selvedex.core.IEmailAddress
import com.selvedex.core.IGroup
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.tokenautocomplete.Contact
import ui.ConversationDataView
import java.util.Locale

class InviteViewImpl(
    private val activity: AbstractBaseActivity,
    private val progressBar: ConversationDataView,
) : InvitePeopleView {

    private val presenter: InvitePeoplePresenter2 = InvitePeoplePresenter2(this)

    override fun onInviteCancelled() {
        progressBar.hideProgress()
        ContactNavigator.showCannotInviteGuestsDialog(activity)
    }

    override fun showContactsToInvite(contacts: ArrayList<IContactItem>?) {
        progressBar.hideProgress()
        ContactNavigator.showBlockedInviteAggregationDialog(activity, contacts)
    }

    override fun showAlreadyInvitedDialog(
        scrubbedContacts: ArrayList<IContactItem>?,
        invitedList: ArrayList<IContactItem>,
        invitedAll: Boolean
    ) {
        progressBar.hideProgress()
        // The message joins the names or emails of the already-invited contacts and adds the brand
        // name string.
        val message = activity.getString(R.string.already_invited_message, ContactUtil.joinNamesOrEmails(invitedList), activity.getString(R.string.dynamic_brand_name))
        // The negative "Message" button queries the group of the first invited person, so
        // invitedList is expected to hold at least one entry. The positive button sends the
        // invites again.
        AlertDialog.Builder(activity)
            .setTitle(R.string.already_invited)
            .setMessage(message)
            .setNegativeButton(activity.getString(R.string.message).uppercase(Locale.ROOT)) { _, _ ->
                presenter.queryGroup(invitedList.first().personId)
                ContactAnalytics.logReinviteMessageTapped(invitedList.size)
            }
            .setPositiveButton(R.string.send_invite_uppercase) { _, _ ->
                progressBar.showProgress()
                // When scrubbedContacts is present, invitedList is appended to that same list and
                // the merged list is sent. For example, scrubbed [A, B] and invited [C] send [A,
                // B, C]. When scrubbedContacts is null, only invitedList is sent.
                val sendList = scrubbedContacts?.apply { addAll(invitedList) } ?: invitedList
                presenter.invitePersons(sendList, ContactUtil.getInviteTextViaText(activity))
                // The logged count is the number of already-invited contacts, not the size of the
                // list sent.
                ContactAnalytics.logReinviteSendInviteTapped(invitedList.size)
            }
            .show()
    }

    override fun showInvitePersonsFailed(invalidEmails: ArrayList<IContactItem>?) {
        progressBar.hideProgress()
        ContactNavigator.showBlockedInviteEmailsDialog(activity, invalidEmails)
    }

    override fun showCannotInviteSelf() {
        progressBar.hideProgress()
        DialogUtils.showDialogWithResIds(activity, R.string.cannot_invite_yourself, R.string.contacts_email_mine_message)
    }

    override fun showPersonsToAdd(toAddPersons: ArrayList<IContactItem>?) {
        // Passes the persons straight back to the presenter with the default text invite message.
        // Progress stays visible because the request is still running.
        presenter.invitePersons(toAddPersons, ContactUtil.getInviteTextViaText(activity))
    }

    override fun showEmailInvite() {
        progressBar.hideProgress()
        ContactNavigator.showCannotInviteDialog(activity)
    }

    override fun showLinkInvite() {
        progressBar.hideProgress()
        ContactNavigator.showInviteErrorDialog(activity)
    }

    override fun sendSmsInvite(personId: String?, phoneNumber: String) {
        // A null personId skips opening the SMS conversation, but the activity is finished either
        // way.
        if (personId != null) {
            SmsConversationHelper.openConversationWithName(activity, personId, arrayListOf(phoneNumber), 0L)
        }
        activity.finish()
    }

    override fun openGroupAfterInvite(group: IGroup?) {
        progressBar.hideProgress()
        MessageNavigator.openGroupConversation(group, activity, "Contact Screen", false)
        activity.finish()
    }

    override fun showInviteSent() {
        // Unlike showInvitesSent, this neither hides progress nor finishes the activity.
        ToastUtils.showToastShort(activity, R.string.invite_sent)
    }

    override fun showInvitePrompt() {
        progressBar.hideProgress()
        ContactNavigator.showOpenGroupFailedDialog(activity)
    }

    fun lookupEmail(email: String, callback: (IEmailAddress?, Boolean) -> Unit) {
        // Wraps the single address in a list and hands the callback only the first returned user,
        // or null, together with the success flag.
        presenter.checkEmailsRegistration(arrayListOf(email)) { users, _, isSuccess ->
            callback(users?.firstOrNull(), isSuccess)
        }
    }

    fun getActivity(): AbstractBaseActivity = activity

    fun getProgressBar(): ConversationDataView = progressBar

    override fun openGroupAfterCreate(group: IGroup?) {
        progressBar.hideProgress()
        MessageNavigator.openGroupConversation(group, activity, "Contact Screen", false)
        activity.finish()
    }

    fun inviteContacts(contacts: List<Contact>) {
        // Progress is shown before the presenter's first check, and later outcome callbacks hide
        // it again.
        progressBar.showProgress()
        presenter.checkCanInvite(contacts)
    }

    override fun sendContactInvites(contacts: ArrayList<IContactItem>) {
        // Next step of the chain after checkCanInvite. The presenter sorts the contacts by type
        // using the text invite message.
        presenter.checkPersonsType(contacts, ContactUtil.getInviteTextViaText(activity))
    }

    override fun showInvitesSent() {
        progressBar.hideProgress()
        ToastUtils.showToastShort(activity, R.string.invites_sent)
        activity.finish()
    }

    override fun isUiReady(): Boolean {
        return activity.isUiReady()
    }

    override fun showContactInvite() {
        progressBar.hideProgress()
        ContactNavigator.showCannotInviteDialog(activity)
    }

    override fun showInviteError() {
        progressBar.hideProgress()
        ContactNavigator.showInvalidEmailDialog(activity)
    }
}
