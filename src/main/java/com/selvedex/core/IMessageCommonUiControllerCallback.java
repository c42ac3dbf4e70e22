/*
 * Receives the result of loadGroup: a success flag and the updated group.
 */
package com.selvedex.core;

public abstract class IMessageCommonUiControllerCallback {
    public abstract void onLoadGroupUpdate(boolean result, IGroup updatedGroup);
}
