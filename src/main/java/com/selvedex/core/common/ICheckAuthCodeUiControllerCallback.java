/*
 * Callback type for an auth-code check result, carrying a success flag, a group id and a message
 * string.
 */
package com.selvedex.core.common;

public abstract class ICheckAuthCodeUiControllerCallback {
    public abstract void onCheckAuthCodeResult(boolean success, long groupId, String message);
}
