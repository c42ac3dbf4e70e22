/*
 * Screen callbacks through which CreateTeamDelegate opens a group or reports a missing or failed
 * one.
 */
package com.selvedex.foundation.contacts.person.create;

import com.selvedex.core.IGroup;

import base.BaseView;

public interface CreateTeamView extends BaseView {
    void showGroupNotFound(long personId);

    void openGroup(IGroup group);

    void showCreateFailed();

}
