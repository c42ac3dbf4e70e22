/*
 * Reports camera and microphone access as two booleans, each computed by a subclass.
 */
package com.selvedex.core.rcv;

public abstract class IPermissionProvider {
    public abstract boolean getCamAccessStatus();

    public abstract boolean getMicAccessStatus();
}
