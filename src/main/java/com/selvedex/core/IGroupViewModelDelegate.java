/*
 * Declares one abstract method, onGroupsListDataUpdate; a subclass is the argument of
 * IGroupUiController.create.
 */
package com.selvedex.core;

public abstract class IGroupViewModelDelegate {
    public abstract void onGroupsListDataUpdate();
}
