/*
 * Connects a team members screen to a member UI controller: it creates the controller for a group,
 * forwards user operations to it, and turns the controller's delegate callbacks into calls on the
 * TeamAdminsView. loadTeamMembers must run first, because every forwarding method uses
 * uiController, which stays null until that call. Member list updates replace the cached view
 * model and hand it to the view. Remove and admin-update results become a finished signal, an
 * error message or the no-permission dialog. The selector and remaining delegate callbacks are
 * left empty.
 */
package com.selvedex.foundation.contacts.group.settings.membersettings;

import androidx.annotation.NonNull;

import com.attofficeathand.android.R;
import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.IGroup;
import com.selvedex.core.IMemberUiController;
import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IMemberViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.RemoveTeamMembersStatus;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.contacts.person.select.SelectorPresenter;
import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public class TeamMembersPresenter extends IMemberViewModelDelegate implements SelectorPresenter {
    private final TeamAdminsView view;
    private IMemberUiController uiController;
    private IMemberViewModel memberViewModel;
    private IModelReadyCallback modelReadyCallback;

    public TeamMembersPresenter(@NonNull TeamAdminsView teamAdminsView) {
        this.view = teamAdminsView;
    }

    @Override
    public void loadPersons(String query, long[] ids, boolean z) {
        // Only the query is used; the ids array and the flag are ignored.
        this.uiController.loadMatchedMembersInGroup(query);
    }

    public void loadTeamMembers(long groupId, boolean z, boolean z2) {
        // The factory receives both flags unchanged, this presenter as the model delegate, and the
        // view.
        this.uiController = ControllerFacade.createMemberUi(z, z2, this, this.view);
        // Once the group's model is ready, the callback asks the controller to load the members.
        this.modelReadyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                TeamMembersPresenter.this.uiController.loadMembers();
            }
        };
        // The ready callback is wrapped together with the view before it is handed to
        // initControllerById.
        this.uiController.initControllerById(groupId, CallbackWrappers.wrapModelReady(this.modelReadyCallback, this.view));
    }

    public void removeSelectedMembers() {
        this.uiController.removeMembers();
    }

    public boolean shouldShowAdmin() {
        return this.uiController.shouldShowAdmin();
    }

    public void saveAdmins() {
        this.uiController.updateAdmins();
    }

    @Override
    public void selectContactsByEmail(ArrayList<String> list) {
    }

    @Override
    public void setSelectedContacts(List<Contact> list) {
    }

    @Override
    public void onMemberRemoved(RemoveTeamMembersStatus removeTeamMembersStatus) {
        // Both last-admin cases share the generic FAIL error message; any other status produces no
        // view call.
        switch (removeTeamMembersStatus) {
            case SUCCESS:
                this.view.onOperationFinished();
                return;
            case NO_PERMISSION:
                this.view.showNoPermissionDialog();
                return;
            case CANNOT_REMOVE_LAST_ADMIN_AND_ONLY_COWORKER:
            case CANNOT_REMOVE_LAST_ADMIN_AND_HAS_OTHER_COWORKER:
            case FAIL:
                this.view.showErrorMessage(R.string.cannot_remove_members, R.string.cannot_removing_these_members_from_team);
                return;
            default:
                return;
        }
    }

    @Override
    public void onMembersListDataUpdate() {
        // The controller's current model replaces the cached one, and the view hears of the list
        // change before the admin list is reported ready.
        IMemberViewModel updatedViewModel = this.uiController.getMemberViewModel();
        this.memberViewModel = updatedViewModel;
        TeamAdminsView teamAdminsView = this.view;
        if (teamAdminsView != null) {
            teamAdminsView.onMemberListChanged(updatedViewModel);
            this.view.onAdminListReady(this.memberViewModel);
        }
    }

    @Override
    public void onAdminsSetted(int status) {
        // Status 0 finishes the operation, 2 shows the admin-update error, and 52 shows the
        // no-permission dialog; any other value produces no view call.
        if (status == 0) {
            this.view.onOperationFinished();
        } else if (status == 2) {
            this.view.showErrorMessage(R.string.cannot_update_team_admins, R.string.cannot_updating_these_users_team_admin);
        } else if (status == 52) {
            this.view.showNoPermissionDialog();
        }
    }

    @Override
    public void onGroupCreateFinished(ETeamCreateStatus eTeamCreateStatus, IGroup iGroup, int i) {
    }

    @Override
    public void onMembersAddedToTeamFinished(EAddMemberStatus eAddMemberStatus, IGroup iGroup, int i) {
    }

    @Override
    public void onMembersCountUpdate() {
    }

    @Override
    public void onGuestCountsUpdate(long count) {
    }
}
