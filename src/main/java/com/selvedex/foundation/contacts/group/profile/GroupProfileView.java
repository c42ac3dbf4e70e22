/*
 * Screen callbacks that GroupProfilePresenter drives. They cover showing the profile after
 * loading, favorite and team type refreshes, RC action results, conference creation, and the three
 * outcomes of fetching the post-by-email address (address, error, timeout), along with hiding its
 * progress.
 */
package com.selvedex.foundation.contacts.group.profile;

import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupProfileViewModel;
import com.selvedex.core.IItemConference;
import com.selvedex.core.RcActionType;

import java.util.HashMap;

import base.BaseView;

public interface GroupProfileView extends BaseView {
    void updateFavoriteStatus(boolean isFavorite, int flag);
    void showPostEmail(String postEmail);
    void showRcActions(HashMap<RcActionType, Boolean> actionResults);
    void showGroupProfile(IGroupProfileViewModel viewModel);
    void onConferenceCreated(boolean b, IItemConference iItemConference);
    void showPostEmailError();
    void refreshTeamType();
    void updateGroupInfo(IGroup group);

    void hidePostEmailProgress();

    void showPostEmailTimeout();

    void setHuddleEnabled(boolean activeHuddle);
}
