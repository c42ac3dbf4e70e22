/*
 * Callback passed to IRcMessageRecipientsUiController.create; its one method receives a controller
 * of that type.
 */
package com.selvedex.core;

public abstract class IRcMessageRecipientsUiControllerDelegate {
    public abstract void onRecipientsLoaded(IRcMessageRecipientsUiController arg0);
}
