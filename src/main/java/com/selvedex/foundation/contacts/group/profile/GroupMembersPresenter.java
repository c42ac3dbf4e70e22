/*
 * Connects a GroupMembersView to a member UI controller created through ControllerFacade, with a
 * private delegate that turns controller events into view calls. loadGroup initializes the
 * controller for a group id and, once the model reports ready, asks it to load members. The
 * delegate's list-update event then hands the member view model to the view. Counts, permission
 * checks, refreshes and removals are all read from or forwarded to that same controller.
 */
package com.selvedex.foundation.contacts.group.profile;

import com.attofficeathand.android.R;
import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EGroupType;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.IGroup;
import com.selvedex.core.IMemberUiController;
import com.selvedex.core.IMemberViewModelDelegate;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.PermissionType;
import com.selvedex.core.RemoveTeamMembersStatus;
import com.selvedex.foundation.app.platform.ControllerFacade;

public class GroupMembersPresenter {
    private IModelReadyCallback readyCallback;
    private GroupMembersView view;
    private IMemberUiController controller;
    private IMemberViewModelDelegate delegate;
    public GroupMembersPresenter(GroupMembersView view) {
        this.view = view;
        // The delegate is created first so it can be passed to createMemberUi along with the view.
        delegate = new MemberDelegate();
        controller = ControllerFacade.createMemberUi(false, false, delegate, this.view);
    }

    private class MemberDelegate extends IMemberViewModelDelegate {


        @Override
        public void onGuestCountsUpdate(long guestCount) {
            // The count arrives as a long and is narrowed to int for the view.
            view.updateGuestCount((int)guestCount);
        }

        @Override
        public void onMemberRemoved(RemoveTeamMembersStatus removeStatus) {
            // Success only refreshes the count. A permission failure and every other status show
            // the same title, each with its own message.
            switch (removeStatus) {
                case SUCCESS:
                    view.updateMemberCount();
                    break;
                case NO_PERMISSION:
                    view.showErrorDialog(R.string.cannot_remove_members, R.string.remove_members_without_permission_message);
                    break;
                default:
                    view.showErrorDialog(R.string.cannot_remove_members, R.string.cannot_processing_your_request);
                    break;

            }
        }

        @Override
        public void onMembersCountUpdate() {
            view.updateMemberCount();
        }

        @Override
        public void onMembersListDataUpdate() {
            // Re-reads the member view model from the controller on each list update and hands it
            // to the view.
            view.showMembers(controller.getMemberViewModel());
        }

        /**
         * Group creation, member adding and admin changes get no reaction on this screen.
         */
        @Override
        public void onGroupCreateFinished(ETeamCreateStatus i2, IGroup iGroup, int i3) {

        }

        @Override
        public void onMembersAddedToTeamFinished(EAddMemberStatus i2, IGroup iGroup, int i3) {

        }

        @Override
        public void onAdminsSetted(int i) {

        }
    }


    public int getTotalCount2() {
        return controller.getMemberViewModel().getTotalCount();
    }

    /**
     * True only when a group is loaded, it grants TEAM_ADD_MEMBER, and its type isn't SELF_GROUP.
     */
    public boolean canAddMembers() {
        IGroup group = controller.getGroup();
        return group != null && group.hasPermission(PermissionType.TEAM_ADD_MEMBER)
                && group.getGroupType() != EGroupType.SELF_GROUP;
    }

    public void loadGroup(long groupId) {
        // Loading waits for this callback, so loadMembers runs only after the controller reports
        // the group model ready.
        readyCallback = new IModelReadyCallback() {
            @Override
            public void onReady() {
                controller.loadMembers();
            }
        };
        controller.initControllerById(groupId, readyCallback);
    }

    public void refreshMembers() {
        controller.reloadMembers();
    }

    public void removeMember(long personId) {
        controller.removeMember(personId);
    }

    public boolean shouldShowAdmin() {
        return controller.shouldShowAdmin();
    }
}
