/*
 * Listener registered through IScreenSharingUiController.setDelegate, handed the screen-sharing
 * view model on update.
 */
package com.selvedex.core.rcv;

public abstract class IScreenSharingDelegate {
    public abstract void onScreenSharingUpdate(IScreenSharingViewModel screenShareViewModel);
}
