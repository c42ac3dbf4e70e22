/*
 * Callback set for view-model events, to be subclassed on the Java side.
 */
package com.selvedex.core.joinnow;

public abstract class IJoinNowViewModelDelegate {
    public abstract void onEventsDataReady();

    public abstract void onLoadEvent(IJoinNowEvent event);

    public abstract void onRefreshEventsDataReady();
}
