/*
 * Callback that receives whether a post send succeeded, along with an integer error code.
 */
package com.selvedex.core;

public abstract class ISendPostCallback {
    public abstract void onSendComplete(boolean success, int errorCode);
}
