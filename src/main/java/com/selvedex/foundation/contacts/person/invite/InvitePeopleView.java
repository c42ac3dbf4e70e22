/*
 * Screen contract that InvitePeopleActivity implements for its presenter's invite eligibility,
 * invite and group results. In the activity, most of these callbacks unlock the screen before
 * showing a dialog, toast or conversation. Only showPersonsToAdd, sendSmsInvite and showInviteSent
 * leave it locked.
 */
package com.selvedex.foundation.contacts.person.invite;

import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;

import java.util.ArrayList;

import base.BaseView;

public interface InvitePeopleView extends BaseView, InviteContactsListener {
    void showCannotInviteSelf();

    /**
     * In the activity, the first list holds people who can be invited and the second those already
     * invited.
     */
    void showAlreadyInvitedDialog(ArrayList<IContactItem> arrayList, ArrayList<IContactItem> arrayList1, boolean showInviteFromContact);

    void showContactsToInvite(ArrayList<IContactItem> toAdd);

    void showInvitePersonsFailed(ArrayList<IContactItem> persons);

    void onInviteCancelled();

    void showPersonsToAdd(ArrayList<IContactItem> contacts);

    void showEmailInvite();

    void showInviteError();

    void showLinkInvite();

    void sendSmsInvite(String number, String message);

    void openGroupAfterInvite(IGroup iGroup);

    void showInviteSent();

    void showInvitesSent();

    void showInvitePrompt();

    void openGroupAfterCreate(IGroup group);

    void showContactInvite();

}
