/*
 * Callback that delivers a single boolean telling whether something is shared.
 */
package com.selvedex.core;

public abstract class ISharedStatusCallback {
    public abstract void onSharedStatus(boolean shared);
}
