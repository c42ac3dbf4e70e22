/*
 * Callback with no arguments, used to signal that a model is ready.
 */
package com.selvedex.core;

public abstract class IModelReadyCallback {
    public abstract void onReady();
}
