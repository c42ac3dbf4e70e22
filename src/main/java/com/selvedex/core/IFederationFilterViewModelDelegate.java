/*
 * Abstract callback given to IFederationFilterUiController.create, carrying a filter-enabled flag.
 */
package com.selvedex.core;

public abstract class IFederationFilterViewModelDelegate {
    public abstract void onFederationFilterStatusUpdated(boolean isFilterEnabled);
}
