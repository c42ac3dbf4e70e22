/*
 * Callbacks for change, new data, reload, and invalidation by tag with an animation interval.
 */
package com.selvedex.core.rcv;

public abstract class IAnnotationsDelegate {
    public abstract void onChange();

    public abstract void onInvalidate(long tag, float animationInterval);

    public abstract void onNewdata();

    public abstract void onReload();
}
