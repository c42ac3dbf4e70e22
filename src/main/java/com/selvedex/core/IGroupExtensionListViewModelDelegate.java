/*
 * Declares one abstract method, onGroupExtensionLoaded, for subclasses to implement.
 */
package com.selvedex.core;

public abstract class IGroupExtensionListViewModelDelegate {
    public abstract void onGroupExtensionLoaded();
}
