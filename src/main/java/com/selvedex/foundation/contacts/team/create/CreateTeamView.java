/*
 * Screen contract that the team creation presenter reports its outcomes to, including the created
 * team.
 */
package com.selvedex.foundation.contacts.team.create;

import com.selvedex.core.IGroup;

import app.message.callbacks.MessageViewCallbacks;

import base.BaseView;

public interface CreateTeamView extends MessageViewCallbacks, BaseView {
    void showTeamCreated(IGroup group);
}
