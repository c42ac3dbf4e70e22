/*
 * Callback contract that takes one success flag from a pair-code action.
 */
package com.selvedex.core.rcv;

public abstract class IPairCodeSettingCallback {
    public abstract void onPairCodeAction(boolean isSucceed);
}
