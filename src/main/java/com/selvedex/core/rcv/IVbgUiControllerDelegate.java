/*
 * Callback that receives three flags: feature enabled, admin setting enabled and user setting
 * enabled.
 */
package com.selvedex.core.rcv;

public abstract class IVbgUiControllerDelegate {
    public abstract void onLoadVbgConfig(boolean isVbgFeatureEnabled, boolean isVbgAdminSettingEnabled, boolean isVbgUserSettingEnabled);
}
