/*
 * One no-argument abstract hook, for the delegate passed to IRcAdminSettingsUiController.create.
 */
package com.selvedex.core;

public abstract class IRcAdminSettingsViewModelDelegate {
    public abstract void onRcAdminItemReady();
}
