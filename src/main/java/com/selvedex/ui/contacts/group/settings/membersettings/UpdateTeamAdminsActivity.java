/*
 * Lets an admin choose team admins. A member counts as chosen when the view model has them set as
 * admin, and the tokens mirror that. Clicks and select-all toggle the flag together with the
 * token. Unlike removal, submit sends the update at once, with no confirmation, after the network
 * check.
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
import com.selvedex.ui.contacts.common.MemberIterator;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.List;

public class UpdateTeamAdminsActivity extends AbstractTeamMemberOperateActivity implements ScreenTrackable {

    @Override
    protected void loadGroup(long groupId) {
        operationHelper.loadMembers(groupId, false, true);
    }

    @Override
    protected MemberOperateType getOperationType() {
        return MemberOperateType.UPDATE_TEAM_ADMINS;
    }

    @Override
    protected void deselectContact(Contact contact) {
        // Runs only when the model is loaded and the person is currently an admin. It clears the
        // flag and redraws the list.
        if (memberViewModel != null && memberViewModel.isPersonSetAsAdmin(contact.getId())) {
            memberViewModel.unsetAdmin(contact.getId());
            itemsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void submit() {
        if (AppHelper.checkNetworkAvailable(this)) {
            showLoading();
            // The loading state is shown before the helper starts the update. The event is tracked
            // in the same step.
            operationHelper.submitAdminUpdate();
            ContactsHelper.trackEvent(true, "admin settings", "update team admins", "update team admin");
        }
    }

    @Override
    protected void filterContacts(String keyword) {
        operationHelper.searchMembers(keyword.trim(), null, false);
    }

    @Override
    public void onItemClick(View view, int position) {
        TeamMemberAdapter adapter = (TeamMemberAdapter) itemsRecyclerView.getAdapter();
        IPerson person = adapter.getItem(position);

        // A click flips the admin flag and adds or removes the token. It requires a loaded model.
        if (memberViewModel.isPersonSetAsAdmin(person.getId())) {
            unsetAdminPerson(person);
        } else {
            setAdminPerson(person);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void selectPerson(IPerson person) {
        // Setting is skipped for existing admins, so setAllSelected adds no duplicate tokens.
        if (!memberViewModel.isPersonSetAsAdmin(person.getId())) {
            setAdminPerson(person);
        }
    }

    @Override
    protected void deselectPerson(IPerson person) {
        if (memberViewModel.isPersonSetAsAdmin(person.getId())) {
            unsetAdminPerson(person);
        }
    }

    private void setAdminPerson(IPerson person) {
        memberViewModel.setAdmin(person.getId());
        addPersonToSelection(person);
    }

    @Override
    public void syncSelection(IMemberViewModel viewModel) {
        List<Contact> contactList = contactsView.getObjects();
        for (Contact contact : contactList) {
            // First drops tokens for people the given model does not mark as admin.
            if (!viewModel.isPersonSetAsAdmin(contact.getId())) {
                contactsView.removeObject(contact);
            }
        }
        // Then adds a token for each admin in the stored memberViewModel, not the parameter.
        // addPersonToList skips anyone already shown.
        MemberIterator memberIterator = new MemberIterator(memberViewModel);
        while (memberIterator.hasNext()) {
            IPerson person = memberIterator.nextPerson();
            if (memberViewModel.isPersonSetAsAdmin(person.getId())) {
                addPersonToList(person);
            }
        }
    }

    private void unsetAdminPerson(IPerson person) {
        memberViewModel.unsetAdmin(person.getId());
        removePersonFromList(person);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is tracked after the default back handling.
        ContactsHelper.trackEvent(true, "admin settings", "update team admins", "cancel");
    }

    @Override
    public void showNoPermissionDialog() {
        // The loading state is cleared first. Tapping OK closes the screen.
        hideLoading();
        new AlertDialog.Builder(this).setTitle(R.string.cannot_update_team_admins).setMessage(R.string.update_team_admins_without_permission_message).setPositiveButton(R.string.ok, this::onPermissionDialogConfirmed).show();
    }

    private void onPermissionDialogConfirmed(DialogInterface dialogInterface, int i1) {
        finish();
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Contacts", "Update Team Admins");
    }
}
