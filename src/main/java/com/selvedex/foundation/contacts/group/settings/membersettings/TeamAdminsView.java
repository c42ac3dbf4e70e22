/*
 * Declares the callbacks a team member or admin screen gets from its presenter: a ready admin
 * list, a changed member list, a finished operation, an error message or a no-permission dialog.
 */
package com.selvedex.foundation.contacts.group.settings.membersettings;

import androidx.annotation.StringRes;

import com.selvedex.core.IMemberViewModel;

import base.BaseView;

public interface TeamAdminsView extends BaseView {
    void onAdminListReady(IMemberViewModel iMemberViewModel);

    void onMemberListChanged(IMemberViewModel iMemberViewModel);

    void onOperationFinished();

    void showErrorMessage(@StringRes int titleResId, @StringRes int messageResId);

    void showNoPermissionDialog();
}
