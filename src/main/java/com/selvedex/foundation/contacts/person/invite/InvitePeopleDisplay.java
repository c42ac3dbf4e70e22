/*
 * Display callbacks that InvitePeoplePresenter drives from invite-eligibility, invite and
 * person-type results, together with sendContactInvites from a parent interface.
 */
package com.selvedex.foundation.contacts.person.invite;

import com.selvedex.core.IContactItem;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;

import base.BaseView;

public interface InvitePeopleDisplay extends BaseView, InviteContactsListener {
    void showEmailTaken();

    void showInviteError();

    /**
     * count is the number of contacts involved, or 0 or 1 when no list is available.
     */
    void showInvalidCount(int count);

    void showNotInvitable(ArrayList<IContactItem> notInvitable);

    void showNoPermission();

    void showPartiallyInvitable(ArrayList<IContactItem> notInvitable);

    void showInvitedContacts(ArrayList<Contact> contacts);

    void showTypeCheckedContacts(ArrayList<IContactItem> contacts);
}
