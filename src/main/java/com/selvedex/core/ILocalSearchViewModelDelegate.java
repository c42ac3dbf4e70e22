/*
 * Declares one argument-free callback; it is the delegate type given to
 * ILocalSearchUiController.create and clone.
 */
package com.selvedex.core;

public abstract class ILocalSearchViewModelDelegate {
    public abstract void onSearchResultReady();
}
