/*
 * Callback type that callers subclass and pass to IContactListUiController.create.
 */
package com.selvedex.core;

public abstract class IContactListViewModelDelegate {
    public abstract void onContactsListDataUpdate();
}
