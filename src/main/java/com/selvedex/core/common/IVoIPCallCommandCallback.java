/*
 * Callback base that reports a command's outcome as a success flag plus an error code.
 */
package com.selvedex.core.common;

public abstract class IVoIPCallCommandCallback {
    public abstract void onCommandCallback(boolean isSuccess, long err);
}
