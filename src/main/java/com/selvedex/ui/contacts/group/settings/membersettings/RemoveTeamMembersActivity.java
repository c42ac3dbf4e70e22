/*
 * Lets an admin pick team members to remove. A member counts as picked when its id is in the view
 * model's remove list, and the tokens mirror that list. Submitting checks the network and asks for
 * confirmation first. Only after confirmation does it show the loading state and hand the removal
 * to MemberOperateHelper.
 */
package com.selvedex.ui.contacts.group.settings.membersettings;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.analytics.model.ScreenInfo;
import com.selvedex.analytics.tracking.ScreenTrackable;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.contacts.ContactsHelper;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.List;

public class RemoveTeamMembersActivity extends AbstractTeamMemberOperateActivity implements ScreenTrackable {

    @Override
    protected void loadGroup(long groupId) {
        operationHelper.loadMembers(groupId, true, false);
    }

    @Override
    protected MemberOperateType getOperationType() {
        return MemberOperateType.REMOVE_TEAM_MEMBERS;
    }

    @Override
    protected void deselectContact(Contact contact) {
        // Runs only once the model is loaded and the id is actually in the remove list. The list
        // is then redrawn to clear the row's mark.
        if (memberViewModel != null && memberViewModel.isPersonInRemoveList(contact.getId())) {
            memberViewModel.removePersonFromRemoveList(contact.getId());
            itemsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showRemoveConfirmDialog() {
        DialogInterface.OnClickListener listener = this::onRemoveConfirmed;
        // The count comes from the tokens. More than one uses the plural message with the number
        // (3 gives the plural text with 3), while 1 or 0 uses the singular text.
        int totalSelected = contactsView.getObjects().size();
        String message;
        if (totalSelected > 1) {
            message = String.format(getString(R.string.remove_team_members_from_team_message), totalSelected);
        } else {
            message = getString(R.string.remove_team_member_from_team_message);
        }
        // The cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.remove_from_team).setMessage(message).setPositiveButton(R.string.remove, listener).setNegativeButton(R.string.cancel, null).show();
    }

    private void onRemoveConfirmed(DialogInterface dialogInterface, int i1) {
        showLoading();
        operationHelper.submitRemoval();
    }

    @Override
    protected void submit() {
        if (AppHelper.checkNetworkAvailable(this)) {
            showRemoveConfirmDialog();
            // The event is tracked once the dialog is shown, whether or not the user goes on to
            // confirm. Without a network nothing is shown or tracked.
            ContactsHelper.trackEvent(true, "admin settings", "remove team members", "remove");
        }
    }

    @Override
    protected void filterContacts(String keyword) {
        // The keyword is trimmed before searching.
        operationHelper.searchMembers(keyword.trim(), null, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        TeamMemberAdapter adapter = (TeamMemberAdapter) itemsRecyclerView.getAdapter();
        IPerson person = adapter.getItem(position);

        // A click toggles membership in the remove list and the matching token. It requires a
        // loaded model.
        if (memberViewModel.isPersonInRemoveList(person.getId())) {
            unselectRemovePerson(person);
        } else {
            selectRemovePerson(person);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void selectPerson(IPerson person) {
        // The guard keeps setAllSelected from adding a second token for someone already picked.
        if (!memberViewModel.isPersonInRemoveList(person.getId())) {
            selectRemovePerson(person);
        }
    }

    @Override
    protected void deselectPerson(IPerson person) {
        if (memberViewModel.isPersonInRemoveList(person.getId())) {
            unselectRemovePerson(person);
        }
    }

    @Override
    public void syncSelection(IMemberViewModel viewModel) {
        List<Contact> contactList = contactsView.getObjects();
        for (Contact contact : contactList) {
            // Drops each token whose id the given model no longer marks for removal. No tokens are
            // added here.
            if (!viewModel.isPersonInRemoveList(contact.getId())) {
                contactsView.removeObject(contact);
            }
        }
    }

    private void unselectRemovePerson(IPerson person) {
        memberViewModel.removePersonFromRemoveList(person.getId());
        removePersonFromList(person);
    }

    private void selectRemovePerson(IPerson person) {
        memberViewModel.addPersonToRemoveList(person.getId());
        addPersonToSelection(person);
    }

    @Override
    public void onMemberViewModelLoaded(IMemberViewModel viewModel) {
        super.onMemberViewModelLoaded(viewModel);
        // Recomputes the menu state as soon as a model exists, because updateMenuState reads the
        // model's total.
        updateMenuState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is tracked after the default back handling.
        ContactsHelper.trackEvent(true, "admin settings", "remove team members", "cancel");
    }

    @Override
    public void showNoPermissionDialog() {
        // The loading state is cleared first. Tapping OK closes the screen.
        hideLoading();
        new AlertDialog.Builder(this).setTitle(R.string.cannot_remove_members).setMessage(R.string.remove_members_without_permission_message).setPositiveButton(R.string.ok, this::onPermissionDialogConfirmed).show();
    }

    private void onPermissionDialogConfirmed(DialogInterface dialogInterface, int i1) {
        finish();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Contacts", "Remove Team Members");
    }
}
