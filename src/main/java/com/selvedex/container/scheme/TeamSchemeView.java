/*
 * Declares the screen actions AtMentionSchemeController performs for team, person and thread
 * targets, on top of BaseView.
 */
package com.selvedex.container.scheme;

import base.BaseView;

public interface TeamSchemeView extends BaseView {

    void showLoading();

    void hideLoading();

    void openContactProfile(long personId);

    void showTeamDeleted();

    void showJoinTeamDialog(long teamId);

    void showPrivateTeamAlert();

    void openContacts();

    void showPersonDeleted();

    void openThread(long threadId);
}
