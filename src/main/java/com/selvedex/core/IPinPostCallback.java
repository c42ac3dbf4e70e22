/*
 * Abstract callback that receives a pin result: status, post id and topPin flag.
 */
package com.selvedex.core;

public abstract class IPinPostCallback {
    public abstract void onPostPinned(int status, long postId, boolean topPin);
}
