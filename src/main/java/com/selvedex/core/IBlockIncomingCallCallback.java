/*
 * Callback reporting whether setting incoming-call blocking succeeded, together with the blocking
 * value involved.
 */
package com.selvedex.core;

public abstract class IBlockIncomingCallCallback {
    public abstract void onBlockIncomingCallSet(boolean success, boolean block);
}
