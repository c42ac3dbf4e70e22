/*
 * Connects a CreateTeamView to the core create-team controller. The constructor builds the
 * controller with this object as its callback delegate. The public methods ask the controller to
 * find or create a group. The answers arrive in onGroupQueryFinished or onTeamCreateFinished,
 * which open the group or report a failure on the view. The remaining delegate callbacks have
 * empty bodies, so those events are dropped.
 */
package com.selvedex.foundation.contacts.person.create;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EGroupExistStatus;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.IContactItem;
import com.selvedex.core.ICreateTeamUiController;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IGroup;
import com.selvedex.foundation.app.platform.ControllerFacade;

import java.util.ArrayList;
import java.util.HashSet;

public class CreateTeamDelegate extends ICreateTeamViewModelDelegate {
    private final CreateTeamView view;

    private final ICreateTeamUiController controller;

    public CreateTeamDelegate(CreateTeamView view) {
        this.view = view;
        // The view field is assigned just above, before this object is handed to the controller as
        // its delegate, so any callback can already reach the view.
        this.controller = ControllerFacade.createCreateTeamUiWithScope(this, view);
    }

    /**
     * Duplicate ids collapse in the set, so {5, 5, 9} is sent as {5, 9}. A null or empty array
     * reports failure without calling the controller at all.
     */
    public void createGroupFromMembers(long[] members) {
        if (members != null && members.length > 0) {
            HashSet<Long> memberSet = new HashSet<>();
            for (long id : members) {
                memberSet.add(id);
            }
            controller.getOrCreateGroupByMemberSet(false, memberSet);
        } else {
            view.showCreateFailed();
        }
    }

    /**
     * Lookup and creation results come back through the callbacks below, not as return values.
     */
    public void openGroupForPerson(long personId) {
        controller.getOrCreateGroupByPersonId(personId);
    }

    public void queryGroupForPerson(long personId) {
        controller.queryGroupByPersonId(personId);
    }

    @Override
    public void onMembersAddedToTeam(EAddMemberStatus status, IGroup group, int i) {
    }

    @Override
    public void onPersonCanInviteChecked(ArrayList<IContactItem> arrayList, ArrayList<IContactItem> arrayList1, ArrayList<EDenyReason> arrayList2, boolean b) {
    }

    @Override
    public void onPersonInvited(ArrayList<IContactItem> arrayList, EInvitePersonStatus eInvitePersonStatus) {
    }

    /**
     * Only two statuses produce a visible result. Any other status is ignored and the view is left
     * unchanged.
     */
    @Override
    public void onGroupQueryFinished(EGroupExistStatus status, IGroup group, long id) {
        switch (status) {
            case GROUP_EXIST:
                view.openGroup(group);
                break;
            case GROUP_DOES_NOT_EXIST:
                // The id passed on is the one the controller reports with the result.
                view.showGroupNotFound(id);
                break;
            default:
        }
    }

    /**
     * A successful create opens the new group right away; statuses other than success and failure
     * do nothing.
     */
    @Override
    public void onTeamCreateFinished(ETeamCreateStatus status, IGroup group) {
        switch (status) {
            case TEAM_CREATE_SUCCESS:
                view.openGroup(group);
                break;
            case TEAM_CREATE_FAIL:
                view.showCreateFailed();
                break;
            default:
        }
    }

    @Override
    public void onFlip2GlipTeamCreateFinished(EPostFlip2GlipResult result, IGroup group) {
    }

    @Override
    public void onPersonTypeChecked(ArrayList<IContactItem> contacts, boolean isPersonTypeAllowed, boolean shouldNecessarilyCheckInviteEligibility) {
    }

    @Override
    public void onTeamConvertFinished(IGroup iGroup, int i) {
    }
}
