/*
 * Notifications about changes to messaging settings. Each one carries whether the setting is
 * enabled, plus a status value or a shortcut value.
 */
package com.selvedex.core;

public abstract class IMessageSettingDelegate {
    public abstract void onIpadExternalKeyboardShortcutSettingUpdated(boolean enabled, EKeyboardShortcut shortcut);

    public abstract void onVisualForGuestsSettingUpdated(boolean enabled, boolean status);

    public abstract void onShowLinkPreviewSettingUpdated(boolean enabled, boolean status);

}
