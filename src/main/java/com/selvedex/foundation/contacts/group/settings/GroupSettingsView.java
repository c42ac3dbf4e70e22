/*
 * Screen contract that GroupSettingsPresenter drives. Refresh methods redraw from the controller's
 * view model, update methods take values passed back by controller callbacks, and show methods
 * take string resource ids.
 */
package com.selvedex.foundation.contacts.group.settings;

import androidx.annotation.StringRes;

import com.selvedex.core.IGroupSettingViewModel;
import com.selvedex.core.PermissionType;

import java.util.HashMap;

import base.BaseView;

public interface GroupSettingsView extends BaseView {
    void refreshViewModel(IGroupSettingViewModel groupSettingViewModel);

    void refreshPermissionEditable();

    void refreshEmailNotification();

    void refreshMobileNotification();

    void showTeamRestored();

    /**
     * The int is the raw callback code, passed through unchanged.
     */
    void updateFavoriteStatus(boolean origin, int result);
    void updateMuteStatus(boolean origin);
    void updatePermissions(HashMap<PermissionType, Boolean> origin);

    void showError(@StringRes int title, @StringRes int content);
    void showMessage(@StringRes int message);
}
