/*
 * Lets the user choose which team members are admins. Tapping a row or selecting a person toggles
 * admin status in the member view model and mirrors it as a token in the autocomplete field.
 * Unsaved changes are also recorded in two id lists, added and removed, and the tracking methods
 * keep any id out of both at once. The lists survive instance-state saving and are replayed onto
 * the model whenever the presenter delivers a reloaded member list. Submitting asks the presenter
 * to save the admins, and the outcome comes back through the view callbacks.
 */
package com.selvedex.foundation.contacts.group.settings.membersettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.attofficeathand.android.R;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.common.MemberCellIterator;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.Iterator;

import app.crumb.ModelProvider;

public class UpdateTeamAdminsActivity extends AbstractTeamMemberOperateActivity implements ModelProvider {
    /**
     * Bundle keys for the pending lists; the save and restore methods use the same literal
     * strings.
     */
    public static final String ADDED_ADMINS_KEY = "added_admins";
    public static final String REMOVED_ADMINS_KEY = "removed_admins";
    /**
     * Pending changes not yet saved; an id enters one list only while it is absent from the other.
     */
    private ArrayList<Long> addedAdmins = new ArrayList<>();
    private ArrayList<Long> removedAdmins = new ArrayList<>();

    private void finishFromDialog(DialogInterface dialog, int which) {
        finish();
    }

    // Pending admin changes are kept so they can be re-applied after the member list reloads.
    private void trackAddedAdmin(long personId) {
        // Re-adding a person whose removal is pending cancels that removal: after a remove and
        // then an add of id 7, neither list holds 7.
        if (this.removedAdmins.contains(Long.valueOf(personId))) {
            // Boxing with Long.valueOf makes these calls use remove(Object) rather than the
            // index-based remove(int).
            this.removedAdmins.remove(Long.valueOf(personId));
        } else {
            this.addedAdmins.add(Long.valueOf(personId));
        }
    }

    private void trackRemovedAdmin(long personId) {
        // Mirror of trackAddedAdmin: removing a pending addition cancels it instead of queuing a
        // removal.
        if (this.addedAdmins.contains(Long.valueOf(personId))) {
            this.addedAdmins.remove(Long.valueOf(personId));
        } else {
            this.removedAdmins.add(Long.valueOf(personId));
        }
    }

    private long[] toLongArray(ArrayList<Long> list) {
        int i = 0;
        // Copies the values in list order; an empty list gives an empty array.
        long[] values = new long[list.size()];
        Iterator<Long> it = list.iterator();
        while (it.hasNext()) {
            values[i] = it.next().longValue();
            i++;
        }
        return values;
    }

    private ArrayList<Long> toLongList(long[] values) {
        ArrayList<Long> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            list.add(Long.valueOf(values[i]));
        }
        return list;
    }

    @Override
    public void onAdminListReady(IMemberViewModel viewModel) {
        // Tokens whose person the given model no longer marks as admin are dropped first; then the
        // stored model is walked and each admin found is passed to addContactIfAbsent.
        for (Contact contact : autoCompleteView.getObjects()) {
            if (!viewModel.isPersonSetAsAdmin(contact.getId())) {
                autoCompleteView.removeObjectSync(contact);
            }
        }
        MemberCellIterator memberCellIterator = new MemberCellIterator(this.memberViewModel);
        while (memberCellIterator.hasNext()) {
            IPerson person = memberCellIterator.next();
            if (this.memberViewModel.isPersonSetAsAdmin(person.getId())) {
                addContactIfAbsent(person);
            }
        }
    }

    @Override
    public void onMemberListChanged(IMemberViewModel viewModel) {
        // The superclass handling runs before any replay, and the replay happens only while
        // changes are pending.
        super.onMemberListChanged(viewModel);
        if (this.addedAdmins.isEmpty() && this.removedAdmins.isEmpty()) {
            return;
        }
        // Re-apply the pending admin changes to the reloaded model.
        TeamMembersAdapter teamMembersAdapter = (TeamMembersAdapter) recyclerView.getAdapter();
        // Additions are applied before removals, and the two lists never share an id.
        Iterator<Long> it = this.addedAdmins.iterator();
        while (it.hasNext()) {
            this.memberViewModel.setAdmin(it.next().longValue());
        }
        Iterator<Long> it2 = this.removedAdmins.iterator();
        while (it2.hasNext()) {
            this.memberViewModel.unsetAdmin(it2.next().longValue());
        }
        // A single refresh after all replays redraws every check mark.
        teamMembersAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSubmit() {
        // Nothing is sent unless the permission check passes; showNoPermissionDialog dismisses the
        // progress dialog shown here.
        if (AppUtil.checkAppPermissions(this)) {
            showProgressDialog();
            this.presenter.saveAdmins();
            ContactAnalytics.logTeamSettingsUpdated(true, "admin settings", "update team admins", "update team admin");
        }
    }

    @Override
    protected void deselectPerson(IPerson person) {
        // Only current admins are demoted, so deselecting a non-admin does nothing.
        if (this.memberViewModel.isPersonSetAsAdmin(person.getId())) {
            demoteFromAdmin(person);
        }
    }

    @Override
    protected TeamMemberAction getMemberOperation() {
        return TeamMemberAction.UPDATE_TEAM_ADMINS;
    }

    private void demoteFromAdmin(IPerson person) {
        this.memberViewModel.unsetAdmin(person.getId());
        removeContact(person);
    }

    @Override
    protected void selectPerson(IPerson person) {
        // Selecting someone already marked as admin is a no-op.
        if (this.memberViewModel.isPersonSetAsAdmin(person.getId())) {
            return;
        }
        promoteToAdmin(person);
    }

    @Override
    protected void onContactAdded(Contact contact) {
        IMemberViewModel viewModel = this.memberViewModel;
        // The null guard covers a contact added before any model exists; an admin contact is unset
        // and the list is redrawn so its mark updates.
        if (viewModel != null && viewModel.isPersonSetAsAdmin(contact.getId())) {
            this.memberViewModel.unsetAdmin(contact.getId());
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void loadGroup(long personId) {
        super.loadGroup(personId);
        // The id is passed on as the group id, with flags false and true, and this call creates
        // the presenter's controller.
        this.presenter.loadTeamMembers(personId, false, true);
    }

    @Override
    public void onTokenAdded(Contact contact) {
        super.onTokenAdded(contact);
        // Each added token is recorded through trackRemovedAdmin, which cancels a pending addition
        // of that id or queues a removal.
        trackRemovedAdmin(contact.getId());
    }

    @Override
    public void showNoPermissionDialog() {
        dismissProgressDialog();
        // Tapping OK closes the screen.
        new AlertDialog.Builder(this).setTitle(R.string.cannot_update_team_admins).setMessage(R.string.update_team_admins_without_permission_message).setPositiveButton(R.string.ok, (dialog, which) -> finishFromDialog(dialog, which)).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event is logged after the superclass back handling.
        ContactAnalytics.logTeamSettingsUpdated(true, "admin settings", "update team admins", "cancel");
    }

    @Override
    public void onItemClick(View view, int personIndex) {
        TeamMembersAdapter teamMembersAdapter = (TeamMembersAdapter) recyclerView.getAdapter();
        IPerson item = teamMembersAdapter.getItem(personIndex);
        // Toggles the tapped person: an admin is demoted and anyone else is promoted, then the
        // whole list is redrawn.
        if (this.memberViewModel.isPersonSetAsAdmin(item.getId())) {
            demoteFromAdmin(item);
        } else {
            promoteToAdmin(item);
        }
        teamMembersAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Reads back the arrays stored by onSaveInstanceState, replacing the lists created at
        // field initialisation.
        this.addedAdmins = toLongList(bundle.getLongArray("added_admins"));
        this.removedAdmins = toLongList(bundle.getLongArray("removed_admins"));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLongArray("added_admins", toLongArray(this.addedAdmins));
        bundle.putLongArray("removed_admins", toLongArray(this.removedAdmins));
    }

    @Override
    protected void onFilterText(String query) {
        // The trimmed query reaches the presenter, which uses only the query to match members; the
        // ids and flag passed here are ignored.
        this.presenter.loadPersons(query.trim(), null, false);
        showProgress();
    }

    private void promoteToAdmin(IPerson person) {
        // Marks the person as admin, shows a token and records a pending addition; demoteFromAdmin
        // does the first two in reverse but records nothing itself.
        this.memberViewModel.setAdmin(person.getId());
        insertContact(person);
        trackAddedAdmin(person.getId());
    }

    @Override
    public CrumbModel getModel() {
        // Crumb labels naming this screen under Contacts.
        return new CrumbModel("Contacts", "Update Team Admins");
    }
}
