/*
 * Declares a single callback that a subclass implements to learn that the persons list data has
 * changed.
 */
package com.selvedex.core;

public abstract class IPersonSelectorViewModelDelegate {
    public abstract void onPersonsListDataUpdate();
}
