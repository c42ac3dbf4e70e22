/*
 * Java-side callback given to IContactTabsUiController.create, receiving one boolean through
 * onShowOthersTab.
 */
package com.selvedex.core;

public abstract class IContactTabsViewModelDelegate {
    public abstract void onShowOthersTab(boolean in_option);
}
