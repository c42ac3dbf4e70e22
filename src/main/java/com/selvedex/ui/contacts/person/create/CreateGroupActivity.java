/*
 * Starts a new group conversation from the contacts the user picks, and logs usage when launched
 * from the app shortcut. Selected contact items are checked for people outside the company. If
 * there are any, a dialog asks whether to invite them, and on acceptance the invite presenter
 * takes the full list. Otherwise, or when contacts come back through onContactsSelected, the
 * members go to the group presenter, and onGroupCreated opens the new conversation and finishes.
 */
package com.selvedex.ui.contacts.person.create;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.ui.app.AppActions;
import com.selvedex.ui.contacts.ContactNavigator;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.contacts.person.select.TeamMembersSelectorActivity;
import com.selvedex.ui.messages.MessageShareUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;

public class CreateGroupActivity extends TeamMembersSelectorActivity implements ScreenTrackable, CreateGroupView {
    /**
     * Built with this activity as its view, so its callbacks land in onGroupCreated and
     * onGroupIdSet.
     */
    private final CreateGroupPresenter groupPresenter = new CreateGroupPresenter(this);

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        handleShortcutIntent(intent);
    }

    @Override
    public void onContactItemsSelected(final ArrayList<IContactItem> contactItems) {
        allowTouch();
        // find the members outside the company
        final ArrayList<IContactItem> unCompanyMembersList = ContactUtils.getNonCompanyContacts(contactItems);
        // A null or empty result means every picked contact is inside the company.
        if (null != unCompanyMembersList && unCompanyMembersList.size() > 0) {
            // there is un-company member to invite
            showInviteDialog(unCompanyMembersList, (dialog, which) -> onInviteDialogChoice(contactItems, dialog, which), null);
        } else {
            // dismiss keyboard
            hideKeyboard();
            // create the group with all company members
            createGroupWith(ContactUtils.toContacts(contactItems));
        }
    }

    private void onInviteDialogChoice(ArrayList contactItems, DialogInterface dialog, int which) {
        // dismiss keyboard
        hideKeyboard();
        // Passes the whole selection, company members included, not only the outside contacts
        // named in the dialog.
        invitePresenter.inviteContacts(contactItems);
    }

    @Override
    public void onContactsSelected(ArrayList<Contact> contactList) {
        createGroupWith(contactList);
    }

    @Override
    public void onGroupCreated(IGroup group) {
        // Forwards any message text handed to this screen through "pre_entered_message"; when that
        // extra is absent, the value passed is null.
        MessageShareUtils.openConversation(
            group.getId(),
            this,
            MessageShareUtils.SOURCE_NEW_GROUP,
            false,
            false,
            getIntent().getStringExtra("pre_entered_message")
        );
        finish();
    }

    @Override
    public void openContactPicker() {
        allowTouch();
        ContactNavigator.openContactPicker(this);
    }

    private void createGroupWith(ArrayList<Contact> contacts) {
        groupPresenter.createGroup(ContactUtils.toMemberList(contacts));
    }

    private void showInviteDialog(
        final ArrayList<IContactItem> unCompanyMembersList,
        DialogInterface.OnClickListener inviteListner,
        DialogInterface.OnClickListener cancelListner) {
        // The message names the outside contacts through their joined display names, together with
        // the brand name string.
        new AlertDialog.Builder(this)
            .setTitle(R.string.invite)
            .setMessage(getString(R.string.would_you_like_to_invite_contacts_to_ixlevan,
                ContactUtils.getDisplayNames(unCompanyMembersList), getString(R.string.brand_name)))
            .setPositiveButton(R.string.invite, inviteListner)
            .setNegativeButton(R.string.cancel, cancelListner)
            .show();
    }

    private void handleShortcutIntent(Intent intent) {
        // Any other action, including a normal launch, skips the shortcut logging.
        if (!"com.attofficeathand.android.action.SHORTCUT".equals(intent.getAction())) {
            return;
        }
        AppActions.logShortcutUsed(3);
    }

    @Override
    public void onGroupIdSet(long groupId) {
        // no-op
    }

    @Override
    public ScreenInfo getTrackingEvent() {
        return new ScreenInfo(
            "Messages",
            "New Messages"
        );
    }
}
