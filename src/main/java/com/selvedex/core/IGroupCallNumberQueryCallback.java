/*
 * Callback carrying a group and a phone number string.
 */
package com.selvedex.core;

public abstract class IGroupCallNumberQueryCallback {
    public abstract void onGroupCallNumberQueried(IGroup group, String phoneNumber);
}
