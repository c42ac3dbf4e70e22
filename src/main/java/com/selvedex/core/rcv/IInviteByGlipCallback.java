/*
 * Single callback reporting an invite's success flag.
 */
package com.selvedex.core.rcv;

public abstract class IInviteByGlipCallback {
    public abstract void onRcvInvite(boolean success);
}
