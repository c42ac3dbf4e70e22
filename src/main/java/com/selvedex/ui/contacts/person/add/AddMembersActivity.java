/*
 * Lets the user pick people to add to an existing group whose id and type arrive as intent extras.
 * The group is loaded in onCreate, and the presenter reports back through setMemberViewModel and
 * onGroupReady. Chosen contact items go to the invite presenter, and the resulting contacts come
 * back in onContactsSelected. For a multi-user group with a non-guest user, a confirmation dialog
 * sets the inviteConfirmed flag, which decides whether those contacts open the invite-to-group
 * screen or are added straight away. Once the group is ready, its id is returned as the activity
 * result and the screen finishes.
 */
package com.selvedex.ui.contacts.person.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.EContactType;
import com.selvedex.core.GroupType;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.ui.contacts.ContactNavigator;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.contacts.ContactsHelper;
import com.selvedex.ui.contacts.person.invite.InviteMembersPresenter;
import com.selvedex.ui.contacts.person.select.ContactSearcher;
import com.selvedex.ui.contacts.person.select.SelectableContactsAdapter;
import com.selvedex.ui.contacts.person.select.TeamMembersSelectorActivity;
import com.selvedex.ui.debug.DebugAssertions;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;

public class AddMembersActivity extends TeamMembersSelectorActivity implements ScreenTrackable, AddMembersView {
    private AddMembersPresenter addMembersPresenter;
    private String source;
    private long groupId;
    /**
     * Set by onContactItemsSelected or by the confirmation dialog before the invite presenter
     * runs, and read by onContactsSelected to choose between inviting and adding.
     */
    private boolean inviteConfirmed = false;
    private GroupType groupType;
    /**
     * Stays null until the presenter calls setMemberViewModel; canComplete keeps submission off
     * while it is null.
     */
    private IMemberViewModel memberViewModel;

    @Override
    protected void createPresenter() {
        // When employees may invite people, the search covers all contacts; otherwise it covers
        // only the narrower contact type.
        boolean guestsAllowed = MyProfileInformation.isAllowEmployeesToInvitePeople();
        EContactType contactType = guestsAllowed
            ? EContactType.ALL_CONTACT : EContactType.GLIP_CONTACT;
        presenter = new ContactSearcher(this, contactType);
        addMembersPresenter = new AddMembersPresenter(this);
        invitePresenter = new InviteMembersPresenter(this);
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> createContactAdapter() {
        // Only a SelectableContactsAdapter gets the disabled-item listener, so tapping a member
        // who cannot be added shows the add-failed alert. Any other adapter is returned unchanged.
        RecyclerView.Adapter adapter = super.createContactAdapter();
        if (adapter instanceof SelectableContactsAdapter) {
            ((SelectableContactsAdapter) adapter)
                .setOnDisabledItemClickListener(this::onItemClicked);
        }
        return adapter;
    }

    private void onItemClicked(View view, int position) {
        showAddFailedError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the groupId stored by readIntentExtras, so the extras must already have been read
        // when this runs.
        addMembersPresenter.loadGroup(groupId);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);

        if (intent != null) {
            // A missing extra yields -1, which trips the assertion below; with a null intent the
            // fields keep their previous values.
            groupId = intent.getLongExtra("group_id", -1L);
            groupType = (GroupType) intent.getSerializableExtra("group_type");
            source = intent.getStringExtra("source");
        }

        DebugAssertions.assertTrue("The group id should be valid.", -1 != groupId);
    }

    @Override
    protected boolean canComplete() {
        return super.canComplete()
            && (null != memberViewModel);
    }

    @Override
    protected void submit() {
        super.submit();
        ContactsHelper.trackAddMembers(groupType);
    }

    @Override
    protected void filterContacts(String prefix) {
        // Surrounding spaces are dropped, so typing " ann " searches for "ann".
        presenter.search(prefix.trim(), null, false);
    }

    @Override
    public void onContactItemsSelected(ArrayList<IContactItem> contactItems) {
        // Dereferences memberViewModel, which holds a value only once setMemberViewModel has run.
        // Only non-guests in a multi-user group see the confirmation. Everyone else goes straight
        // to inviting with inviteConfirmed cleared, so their contacts are added directly.
        if ((groupType == GroupType.MULTI_USER_GROUP) && (!memberViewModel.isCurrentUserGuest())) {
            allowTouch();
            confirmGroupCreation(contactItems);
        } else {
            inviteConfirmed = false;
            invitePresenter.inviteContacts(contactItems);
        }
    }

    @Override
    public void onContactsSelected(ArrayList<Contact> mResult) {
        submitContacts(inviteConfirmed, mResult);
    }

    private void submitContacts(boolean invite, ArrayList<Contact> contactList) {
        if (invite) {
            // Touch is re-enabled before leaving for the invite screen; the add path instead waits
            // for the presenter's callback.
            allowTouch();
            ContactNavigator.openInviteToGroup(this, groupId, contactList, source, false);
        } else {
            // trigger a request to add those users to the group
            addMembersPresenter.addMembers(ContactUtils.toMemberList(contactList));
        }
    }

    @Override
    public void onConfirmIndex(int chosenIndex) {
        inviteByType(chosenIndex);
    }

    @Override
    public void onGroupReady(IGroup group) {
        // The result carries the id of the group the presenter reported, not the extra read at
        // start.
        returnGroupResult(group.getId());
    }

    @Override
    public void inviteByType(int type) {
        allowTouch();
        ContactNavigator.openInviteByType(this, groupType, type);
    }

    @Override
    public void navigateToAddMembers() {
        allowTouch();
        ContactNavigator.openAddMembers(this);
    }

    @Override
    public void setMemberViewModel(IMemberViewModel memberViewModel) {
        this.memberViewModel = memberViewModel;
    }

    @Override
    public void navigateToContactPicker() {
        allowTouch();
        ContactNavigator.showContactPicker(this);
    }

    private void confirmGroupCreation(final ArrayList<IContactItem> contactItems) {
        ContactNavigator.showCreateGroupConfirmDialog(
            this,
            contactItems.size(),
            (dialog, which) -> onCreateDialogChoice(contactItems, dialog, which)
        );
    }

    /**
     * Only the positive button sets inviteConfirmed. The negative or any other button leaves it
     * false, yet the contacts are handed to the invite presenter in every case.
     */
    private void onCreateDialogChoice(final ArrayList contactItems, DialogInterface dialog, int which) {
        // dismiss keyboard
        hideKeyboard();
        inviteConfirmed = (which == DialogInterface.BUTTON_POSITIVE);
        invitePresenter.inviteContacts(contactItems);
    }

    private void returnGroupResult(long groupId) {
        Intent intent = new Intent();
        // Uses the same "group_id" key that the activity reads its input from.
        intent.putExtra("group_id", groupId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showAddFailedError() {
        AlertDialogs.showAlert(
            this,
            getString(R.string.cannot_add_member),
            getString(R.string.add_member_failed_message));
    }

    @Override
    public ScreenInfo getTrackingEvent() {
        return new ScreenInfo(
            "Messages",
            "Add Member"
        );
    }
}
