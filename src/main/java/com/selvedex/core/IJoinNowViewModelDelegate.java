package com.selvedex.core;

/**
 * No native proxy; implementations are Java subclasses passed to setDelegate.
 */
public abstract class IJoinNowViewModelDelegate {
    public abstract void onEventsDataReady();

    /**
     * @param event New update event.
     */
    public abstract void onLoadEvent(IJoinNowEvent event);
}
