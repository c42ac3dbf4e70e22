/*
 * Callback passed to sendMessage; it receives a success flag and an integer error code.
 */
package com.selvedex.core;

public abstract class ISendTextMessageCallback {
    public abstract void onSendComplete(boolean success, int errorCode);
}
