/*
 * Abstract callback that receives an id string and an enter flag through onAction.
 */
package com.selvedex.core.rcv;

public abstract class ICommunicationActionCallback {
    public abstract void onAction(String id, boolean enter);
}
