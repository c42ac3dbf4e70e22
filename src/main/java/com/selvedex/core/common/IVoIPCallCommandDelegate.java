/*
 * Declares a callback that reports whether a command succeeded, with a message.
 */
package com.selvedex.core.common;

public abstract class IVoIPCallCommandDelegate {
    public abstract void onCommandCallback(boolean success, String message);
}
