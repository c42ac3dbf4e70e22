/*
 * Lets TeamListPresenter hand freshly loaded team data to the list screen.
 */
package com.selvedex.foundation.contacts.team;

import base.BaseView;

public interface TeamListView extends BaseView {
    void showTeams(TeamListData result);
}
