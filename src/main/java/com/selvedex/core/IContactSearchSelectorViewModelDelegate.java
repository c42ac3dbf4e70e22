/*
 * Callback type passed to IContactSearchSelectorUiController.create.
 */
package com.selvedex.core;

public abstract class IContactSearchSelectorViewModelDelegate {
    public abstract void onContactsLoaded();
}
