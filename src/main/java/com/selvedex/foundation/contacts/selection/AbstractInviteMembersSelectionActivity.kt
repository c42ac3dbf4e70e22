/*
 * Turns each invite failure reported through InvitePeopleDisplay into an error dialog from
 * ContactNavigator. Each handler first calls setTouchBlocked(false), which releases the blocked
 * screen and hides its progress dialog before the error dialog opens. For blocked or partially
 * invitable results, the listed contacts are also removed from the autocomplete field when that
 * view is found.
 */
package com.selvedex.foundation.contacts.selection

import com.attofficeathand.android.R
import com.selvedex.core.IContactItem
import com.selvedex.foundation.contacts.ContactListUpdater
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.person.invite.InvitePeopleDisplay
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView

abstract class AbstractInviteMembersSelectionActivity : AbstractContactSelectionActivity(), InvitePeopleDisplay {

    /**
     * Nullable lookup of the same view id the base class uses, so the removals below are skipped
     * if the layout lacks that view.
     */
    private val inviteAutoCompleteView: ContactsAutoCompleteView? by lazy {
        getRootLayout().findViewById<ContactsAutoCompleteView>(R.id.contactAutoCompleteView)
    }

    override fun showEmailTaken() {
        setTouchBlocked(false)
        ContactNavigator.showInviteErrorDialog(this)
    }

    override fun showNoPermission() {
        setTouchBlocked(false)
        ContactNavigator.showCannotInviteGuestsDialog(this)
    }

    override fun showInvalidCount(count: Int) {
        // The count is not used; every invalid count shows the same dialog.
        setTouchBlocked(false)
        ContactNavigator.showCannotInviteDialog(this)
    }

    override fun showNotInvitable(list: ArrayList<IContactItem>?) {
        setTouchBlocked(false)
        inviteAutoCompleteView?.let { ContactListUpdater.removeContacts(it, list) }
        ContactNavigator.showBlockedInviteEmailsDialog(this, list)
    }

    override fun showPartiallyInvitable(list: ArrayList<IContactItem>?) {
        setTouchBlocked(false)
        inviteAutoCompleteView?.let { ContactListUpdater.removeContacts(it, list) }
        ContactNavigator.showBlockedInviteAggregationDialog(this, list)
    }

    override fun showInviteError() {
        setTouchBlocked(false)
        ContactNavigator.showInvalidEmailDialog(this)
    }
}
