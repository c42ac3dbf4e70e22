/*
 * Abstract callback: a subclass receives a success flag and a message through onRcVideoCancelled.
 */
package com.selvedex.core.rcv;

public abstract class ICancelRcVideoCallback {
    public abstract void onRcVideoCancelled(boolean success, String message);
}
