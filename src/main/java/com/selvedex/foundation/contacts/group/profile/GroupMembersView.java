/*
 * Callbacks GroupMembersPresenter uses to push member lists, counts and removal errors to the
 * screen; the error dialog takes string resource ids.
 */
package com.selvedex.foundation.contacts.group.profile;

import androidx.annotation.StringRes;

import com.selvedex.core.IMemberViewModel;

import base.BaseView;

public interface GroupMembersView extends BaseView {
    void showMembers(IMemberViewModel controller);
    void updateMemberCount();
    void showErrorDialog(@StringRes int title, @StringRes int message);
    void updateGuestCount(int guestCount);
}
