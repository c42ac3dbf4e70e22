/*
 * Callback type that IFaxSearchUiController.create takes, with one no-argument method for result
 * updates.
 */
package com.selvedex.core;

public abstract class IFaxSearchViewModelDelegate {
    public abstract void onFaxSearchResultUpdated();
}
