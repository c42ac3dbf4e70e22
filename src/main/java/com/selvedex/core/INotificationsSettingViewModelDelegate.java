/*
 * Single abstract callback taking a boolean; an instance is passed to
 * INotificationsSettingUiController.create.
 */
package com.selvedex.core;

public abstract class INotificationsSettingViewModelDelegate {
    public abstract void onNotificationsSettingUpdated(boolean enabled);

}
