/*
 * Connects the team list view to a group UI controller. applyFilter asks the controller to load
 * groups, and the controller's update callback makes the presenter wrap its current view model in
 * a new TeamListData for showTeams.
 */
package com.selvedex.foundation.contacts.team;

import com.selvedex.core.ETeamsFilterType;
import com.selvedex.core.IGroupUiController;
import com.selvedex.core.IGroupViewModelDelegate;
import com.selvedex.foundation.app.platform.ControllerFacade;

public class TeamListPresenter extends IGroupViewModelDelegate {

    private final TeamListView view;
    private final IGroupUiController uiController;

    public TeamListPresenter(TeamListView view) {
        this.view = view;
        // The controller gets this presenter as its delegate, which is how onGroupsListDataUpdate
        // reaches it.
        uiController = ControllerFacade.createGroupUi(this, view);
    }

    public void applyFilter(ETeamsFilterType filterType) {
        uiController.loadGroups(filterType);
    }

    @Override
    public void onGroupsListDataUpdate() {
        view.showTeams(new TeamListData(uiController.getGroupViewModel()));
    }
}
