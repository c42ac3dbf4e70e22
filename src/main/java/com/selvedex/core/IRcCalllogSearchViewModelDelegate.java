/*
 * One no-argument abstract hook, for the delegate handed to IRcCalllogSearchUiController.create.
 */
package com.selvedex.core;

public abstract class IRcCalllogSearchViewModelDelegate {
    public abstract void onRcCalllogSearchResultUpdated();
}
