/*
 * Callback type a subclass implements to learn that call history has finished loading.
 */
package com.selvedex.core;

public abstract class ICallHistoryViewModelDelegate {
    public abstract void onCallHistoryLoaded();
}
