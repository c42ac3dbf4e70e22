/*
 * Listener given to IContactSettingUiController.create; onDefaultSavingLocationUpdate receives an
 * EContactSourceType.
 */
package com.selvedex.core.common;

public abstract class IContactSettingDelegate {
    public abstract void onDefaultSavingLocationUpdate(EContactSourceType type);
}
