/*
 * Callback for the initial login step, registered through ILoginInitialController.setDelegate.
 * onInitialDone carries a success flag and an auth URL string.
 */
package com.selvedex.core.common;

public abstract class ILoginInitialDelegate {
    public abstract void onInitialDone(boolean success, String authUrl);

    public abstract void onInitialStart();
}
