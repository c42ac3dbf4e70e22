/*
 * Adds a single person to a team and reports the outcome to a JoinTeamView. joinTeam shows loading
 * and asks the add-members controller from ControllerFacade to add the member. The result arrives
 * in onMembersAddedToTeam, which hides loading and then opens the team, shows a failure, or shows
 * the not-authorized alert. The other delegate callbacks do nothing.
 */
package com.selvedex.container.scheme;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.IAddMembersDelegate;
import com.selvedex.core.IAddMembersUiController;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.utils.Logger2;
import jointeam.JoinTeamView;

import java.util.ArrayList;

public class JoinTeamPresenter extends IAddMembersDelegate {

    private static final String TAG = "JoinInfoTeamPresenter";

    private JoinTeamView view;
    private IAddMembersUiController addMembersController;

    public JoinTeamPresenter(JoinTeamView view) {
        this.view = view;
        // The controller gets this presenter as its delegate together with the view, so results
        // come back through the overrides below.
        addMembersController = ControllerFacade.createAddMembersUi(this, view);
    }

    /**
     * ownerId is the only member added; AtMentionSchemeController passes the current user's id.
     */
    public void joinTeam(long teamId, long ownerId) {
        ArrayList<Long> ids = new ArrayList<Long>();
        ids.add(ownerId);
        // Loading is shown before the request and hidden in onMembersAddedToTeam.
        view.showLoading();
        addMembersController.addMembersToTeam(teamId, ids);
    }

    /**
     * Left empty because only onMembersAddedToTeam drives the view here.
     */
    @Override
    public void onMembersAddedToGroup(ETeamCreateStatus status, IGroup group, int cause) {

    }

    @Override
    public void onGroupMembersLoaded(IGroup group) {

    }

    @Override
    public void onPersonTypeChecked(ArrayList<IContactItem> list, boolean b, boolean b2) {

    }

    @Override
    public void onPersonCanInviteChecked(ArrayList<IContactItem> list, ArrayList<IContactItem> list2, ArrayList<EDenyReason> inviteMembersDenyReason, boolean b) {

    }

    @Override
    public void onPersonInvited(ArrayList<IContactItem> list, EInvitePersonStatus memberStatus) {

    }

    @Override
    public void onMembersAddedToTeam(EAddMemberStatus status, IGroup group, int cause) {
        // Loading is hidden before the switch, so it ends for every status, including ones only
        // logged.
        view.hideLoading();
        switch (status) {
            case SUCCESS:
                view.openTeamGroup(group);
                break;
            case FAIL:
            // FAIL and NETWORK_ERROR share the failure path and pass cause along.
            case NETWORK_ERROR:
                view.showAddMemberFailure(cause);
                break;
            case NOT_AUTHRIZED:
                view.showNotAuthorizedAlert();
                break;
            // Any other status is only logged; the view gets no further feedback.
            default:
                Logger2.i(TAG, "(JoinIntoTeamPresenter.java:84) onMembersAddedToTeam " + "Handle without the cae " + status);
                break;
        }
    }
}
