/*
 * Callback that other code implements to learn whether a sent message, identified by its id,
 * succeeded.
 */
package com.selvedex.core;

public abstract class IMessageCommonDelegate {
    public abstract void onMessageSent(long messageId, boolean successful);
}
