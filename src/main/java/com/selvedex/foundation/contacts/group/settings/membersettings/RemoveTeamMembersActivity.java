/*
 * Lets the user pick team members to remove and then confirm the removal. A person counts as
 * selected when its id is in the member view model's remove list. Each selection is mirrored as a
 * token in the input field, and addMemberToSelection and removeMemberFromSelection change both
 * together. The tokens are saved across recreation and written back into the remove list when the
 * next member list arrives. Confirming shows progress and hands the removal to the presenter.
 */
package com.selvedex.foundation.contacts.group.settings.membersettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import app.crumb.ModelProvider;

import com.attofficeathand.android.R;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;

public class RemoveTeamMembersActivity extends AbstractTeamMemberOperateActivity implements ModelProvider {

    private static final String SELECTED_MEMBERS_KEY = "selected_members";
    /**
     * Non-null only between restore and the next onMemberListChanged, which applies it once and
     * clears it.
     */
    private ArrayList<Contact> restoredSelection;

    @Override
    public void onItemClick(View view, int position) {
        TeamMembersAdapter adapter = (TeamMembersAdapter) recyclerView.getAdapter();
        IPerson person = adapter.getItem(position);
        // Clicking toggles the person: membership in the remove list decides whether the click
        // selects or deselects.
        if (memberViewModel.isPersonInRemoveList(person.getId())) {
            removeMemberFromSelection(person);
        } else {
            addMemberToSelection(person);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAdminListReady(IMemberViewModel model) {
        // Drops any token whose id is no longer in the model's remove list, so the field matches
        // the model.
        for (Contact contact : autoCompleteView.getObjects()) {
            if (!model.isPersonInRemoveList(contact.getId())) {
                autoCompleteView.removeObjectSync(contact);
            }
        }
    }

    @Override
    public void onMemberListChanged(IMemberViewModel model) {
        // super stores memberViewModel first; both the restore loop and updateOptionsMenuState
        // depend on it being non-null.
        super.onMemberListChanged(model);
        if (restoredSelection != null) {
            TeamMembersAdapter adapter = (TeamMembersAdapter) recyclerView.getAdapter();
            for (Contact contact : restoredSelection) {
                memberViewModel.addPersonToRemoveList(contact.getId());
            }
            adapter.notifyDataSetChanged();
            // Cleared so later member-list updates, such as filter results, do not re-add the
            // saved selection.
            restoredSelection = null;
        }
        updateOptionsMenuState();
    }

    @Override
    protected void onSubmit() {
        // Submitting does nothing until app permissions pass; no dialog and no analytics event.
        if (!AppUtil.checkAppPermissions(this)) {
            return;
        }
        showRemoveConfirmDialog();
        // Logged when the dialog opens, before the user confirms or cancels.
        ContactAnalytics.logTeamSettingsUpdated(true, "admin settings", "remove team members", "remove");
    }

    @Override
    protected TeamMemberAction getMemberOperation() {
        return TeamMemberAction.REMOVE_TEAM_MEMBERS;
    }

    private void showRemoveConfirmDialog() {
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> confirmRemoval(dialog, which);
        int count = autoCompleteView.getObjects().size();

        String message;
        // Counts above 1 use the plural text with the count filled in, so 3 tokens become a
        // message containing 3; 0 or 1 use the singular text.
        if (count > 1) {
            message = String.format(getString(R.string.remove_team_members_from_team_message), count);
        } else {
            message = getString(R.string.remove_team_member_from_team_message);
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_from_team)
                .setMessage(message)
                .setPositiveButton(R.string.remove, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void confirmRemoval(DialogInterface dialog, int which) {
        // Progress stays up until onOperationFinished or an error hides it.
        showProgressDialog();
        presenter.removeSelectedMembers();
    }

    @Override
    protected void loadGroup(long groupId) {
        super.loadGroup(groupId);
        // super runs first so progress shows before the member load starts.
        presenter.loadTeamMembers(groupId, true, false);
    }

    @Override
    public void showNoPermissionDialog() {
        // Progress is hidden before the dialog, and pressing OK closes the screen.
        hideProgressDialog();
        new AlertDialog.Builder(this).setTitle(R.string.cannot_remove_members)
                .setMessage(R.string.remove_members_without_permission_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> finishAfterDialog(dialog, which))
                .show();
    }

    private void removeMemberFromSelection(IPerson person) {
        memberViewModel.removePersonFromRemoveList(person.getId());
        removeContact(person);
    }

    private void finishAfterDialog(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A cancel event is logged after the default back handling.
        ContactAnalytics.logTeamSettingsUpdated(true, "admin settings", "remove team members", "cancel");
    }

    private void addMemberToSelection(IPerson person) {
        memberViewModel.addPersonToRemoveList(person.getId());
        insertContact(person);
    }

    @Override
    protected void selectPerson(IPerson person) {
        // Guarded so select-all never inserts a second token for someone already selected.
        if (!memberViewModel.isPersonInRemoveList(person.getId())) {
            addMemberToSelection(person);
        }
    }

    @Override
    protected void onContactAdded(Contact contact) {
        if (memberViewModel != null) {
            // A token added directly in the field takes the person out of the remove list, and the
            // list is redrawn.
            if (memberViewModel.isPersonInRemoveList(contact.getId())) {
                memberViewModel.removePersonFromRemoveList(contact.getId());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onFilterText(String text) {
        // Leading and trailing spaces are trimmed before the search; progress is hidden again in
        // onMemberListChanged.
        presenter.loadPersons(text.trim(), null, true);
        showProgress();
    }

    @Override
    protected void deselectPerson(IPerson person) {
        if (memberViewModel.isPersonInRemoveList(person.getId())) {
            removeMemberFromSelection(person);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        restoredSelection = state.getParcelableArrayList(SELECTED_MEMBERS_KEY);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the current tokens are saved; onMemberListChanged rebuilds the remove list from
        // them.
        outState.putParcelableArrayList(SELECTED_MEMBERS_KEY, (ArrayList<Contact>) autoCompleteView.getObjects());
    }

    @Override
    public CrumbModel getModel() {
        // Breadcrumb labels identifying this screen.
        return new CrumbModel("Contacts", "Remove Team Members");
    }
}
