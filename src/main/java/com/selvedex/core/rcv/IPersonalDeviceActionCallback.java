/*
 * Single-method callback reporting a code string and a success flag for an action.
 */
package com.selvedex.core.rcv;

public abstract class IPersonalDeviceActionCallback {
    public abstract void onAction(String code, boolean isSucceed);
}
