/*
 * Takes picked contacts, appends them to a preset member list from the intent, and lets the user
 * turn the result into either a group or a team. After selection, a dialog offers both choices. A
 * group is created through the group presenter, and its conversation opens once onGroupCreated is
 * called. A team hands the merged list to the team creation screen and this activity finishes at
 * once.
 */
package com.selvedex.ui.contacts.person.create;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.IGroup;
import com.selvedex.ui.contacts.ContactNavigator;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.contacts.person.select.TeamMembersSelectorActivity;
import com.selvedex.ui.messages.MessageShareUtils;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupOrTeamActivity extends TeamMembersSelectorActivity implements CreateGroupView {
    /**
     * Read from the "initial_members" extra; every merge copies it first, so picked contacts come
     * after it.
     */
    private ArrayList<Contact> initialMembers;
    private final CreateGroupPresenter groupPresenter = new CreateGroupPresenter(this);

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        if (intent != null) {
            initialMembers = intent.getParcelableArrayListExtra("initial_members");
        }
    }

    @Override
    public void onContactsSelected(ArrayList<Contact> contactList) {
        allowTouch();
        showCreateGroupOrTeamDialog(contactList);
    }

    @Override
    public void onGroupCreated(IGroup group) {
        MessageShareUtils.openGroupConversation(group, this, MessageShareUtils.SOURCE_NEW_GROUP, false);
        finish();
    }

    @Override
    public void openContactPicker() {
        allowTouch();
        ContactNavigator.openContactPicker(this);
    }

    private void showCreateGroupOrTeamDialog(ArrayList<Contact> contactList) {
        int membersNum = contactList.size();
        // The count only picks the plural form of the text; no number is formatted into the
        // message.
        String msgFormat = getResources().getQuantityString(R.plurals.add_new_member_for_person_message, membersNum);
        // "Create group" sits on the negative button and "create team" on the positive one, so
        // swapping the buttons swaps which path runs.
        new AlertDialog.Builder(this)
            .setTitle(R.string.create_group)
            .setMessage(msgFormat)
            .setNegativeButton(R.string.create_group, (dialog, which) -> onCreateGroupChosen(contactList, dialog, which))
            .setPositiveButton(R.string.create_team, (dialog, which) -> onCreateTeamChosen(contactList, dialog, which))
            .show();
    }

    private void onCreateGroupChosen(ArrayList contactList, DialogInterface dialog, int which) {
        // create group
        createGroup(mergeWithInitialMembers(contactList));
    }

    private void onCreateTeamChosen(ArrayList contactList, DialogInterface dialog, int which) {
        // create team
        createTeam(mergeWithInitialMembers(contactList));
    }

    private void createGroup(List<Contact> contactList) {
        // dismiss keyboard
        hideKeyboard();
        groupPresenter.createGroup(ContactUtils.toMemberList(contactList));
    }

    private void createTeam(ArrayList<Contact> contactList) {
        // The team screen receives the merged list, and this activity closes without waiting for a
        // result.
        ContactNavigator.openCreateTeam(this, contactList);
        finish();
    }

    private ArrayList<Contact> mergeWithInitialMembers(ArrayList<Contact> contactList) {
        // Starts from initialMembers, so with two initial members and one pick the list holds
        // three entries in that order; duplicates are kept.
        ArrayList<Contact> mergedList = new ArrayList<Contact>(initialMembers);
        mergedList.addAll(contactList);
        return mergedList;
    }

    @Override
    public void onGroupIdSet(long groupId) {
        // no-op
    }
}
