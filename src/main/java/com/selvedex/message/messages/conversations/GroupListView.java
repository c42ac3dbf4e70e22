/*
 * Receives GroupListPresenter's results: the refreshed view model, favorite and mute outcomes, a
 * group call number or call prompt, and error dialogs. It also reports the first and last visible
 * list positions.
 */
package com.selvedex.message.messages.conversations;

import androidx.annotation.StringRes;

import base.BaseView;

import com.selvedex.core.IChatGroupViewModel;
import com.selvedex.core.IGroup;

/**
 * What GroupListPresenter tells one conversation list.
 */
public interface GroupListView extends BaseView {
    void onViewModelUpdated(IChatGroupViewModel viewModel);

    void onFavoriteUpdated(boolean favorite, int message);

    void showMuteStatus(boolean isMute);

    void showGroupCallNumber(String phoneNumber);

    void showGroupCall(IGroup group, boolean isBeMember);

    int getVisibleStart();

    int getVisibleEnd();

    void showError(@StringRes int title, @StringRes int message);
}
