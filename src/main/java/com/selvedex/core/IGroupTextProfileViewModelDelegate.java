/*
 * Declares one abstract method, onGroupTextProfileLoaded; IGroupTextProfileUiController.create
 * takes a subclass of this type.
 */
package com.selvedex.core;

public abstract class IGroupTextProfileViewModelDelegate {
    public abstract void onGroupTextProfileLoaded();
}
