/*
 * One abstract hook that receives a single String uri argument.
 */
package com.selvedex.core;

public abstract class IQueryRcCallUriCallback {
    public abstract void onRCCallUriQueried(String uri);
}
