/*
 * Contract for a settings screen: loading and save feedback, admin and notification switches, and
 * a check whether its fragment is attached.
 */
package com.selvedex.foundation.settings;

import base.BaseView;

public interface SettingsView extends BaseView {
    void showLoading();

    void loadSettings();

    void showSaveSuccess();

    void setAdminMode(boolean isAdminMode);

    void setNotificationsEnabled(boolean isEnabled);

    boolean isFragmentAdded();
}
