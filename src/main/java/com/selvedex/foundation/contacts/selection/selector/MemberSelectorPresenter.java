/*
 * Loads a group's members through a member UI controller and adds member ids to that group,
 * reporting each outcome to MemberSelectorView. The calls must come in order: loadGroup
 * initializes the controller, then the ready callback asks it to load members, and then
 * onMembersListDataUpdate stores the member view model that addMembers needs. addMembers stages
 * each id in the view model, remembers the batch, and asks the controller to commit it. If the
 * later create or add callbacks report failure, that batch is removed from the view model again.
 */
package com.selvedex.foundation.contacts.selection.selector;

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

public class MemberSelectorPresenter extends IMemberViewModelDelegate {

    private final MemberSelectorView view;
    private final IMemberUiController uiController;
    private IMemberViewModel memberViewModel;
    /**
     * Holds the ids of the latest addMembers call so the failure callbacks can undo them. Each
     * call overwrites it.
     */
    private long[] pendingMemberIds;

    public MemberSelectorPresenter(MemberSelectorView view) {
        this.view = view;
        uiController = ControllerFacade.createMemberUi(false, false, this, view);
    }

    private void removeMembers(long[] memberIds) {
        for (long memberId : memberIds) {
            memberViewModel.removeMemberById(memberId);
        }
    }

    /**
     * Before a view model has arrived, this reports an error with the number of ids, and nothing
     * is staged.
     */
    public void addMembers(long[] memberIds) {
        if (memberViewModel == null) {
            view.showAddMembersError(memberIds.length);
            return;
        }
        // Add members.
        pendingMemberIds = memberIds;
        for (long memberId : memberIds) {
            memberViewModel.addMemberById(memberId);
        }
        uiController.addMembers();
    }

    /**
     * Keeps a reference to the most recent ready callback, which loadGroup replaces on each call.
     */
    private IModelReadyCallback readyCallback;

    public void loadGroup(long groupId) {
        readyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                uiController.loadMembers();
            }
        };
        // The wrapped callback only runs loadMembers after the controller for groupId is ready.
        // Member data then arrives through onMembersListDataUpdate.
        uiController.initControllerById(
                groupId, CallbackWrappers.wrapModelReady(readyCallback, view));
    }

    @Override
    public void onGroupCreateFinished(
            ETeamCreateStatus eTeamCreateStatus, IGroup iGroup, int errorCode) {
        // Any status other than success removes the pending batch and reports the error code.
        switch (eTeamCreateStatus) {
            case TEAM_CREATE_SUCCESS:
                view.showGroupCreated(iGroup);
                break;
            default:
                removeMembers(pendingMemberIds);
                view.showAddMembersError(errorCode);
                break;
        }
    }

    @Override
    public void onMembersCountUpdate() {}

    @Override
    public void onGuestCountsUpdate(long l) {}

    @Override
    public void onAdminsSetted(int errorCode) {}

    @Override
    public void onMemberRemoved(RemoveTeamMembersStatus removeTeamMembersStatus) {}

    /**
     * On success the group shown is read from the view model, not from the iGroup argument.
     * Network errors and missing authorization both undo the pending batch, and all other statuses
     * do nothing.
     */
    @Override
    public void onMembersAddedToTeamFinished(
            EAddMemberStatus addMemberStatus, IGroup iGroup, int errorCode) {
        switch (addMemberStatus) {
            case SUCCESS:
                view.showGroupCreated(memberViewModel.getGroup());
                break;
            case NETWORK_ERROR:
                removeMembers(pendingMemberIds);
                view.showAddMembersError(errorCode);
                break;
            case NOT_AUTHRIZED:
                removeMembers(pendingMemberIds);
                view.showPermissionDenied();
            default:
                break;
        }
    }

    /**
     * Each update replaces the stored view model and hands it to the view. This is what lets
     * addMembers go ahead.
     */
    @Override
    public void onMembersListDataUpdate() {
        memberViewModel = uiController.getMemberViewModel();
        view.showMemberViewModel(memberViewModel);
    }
}
