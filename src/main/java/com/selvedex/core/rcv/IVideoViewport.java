/*
 * Abstract viewport with a size, a numeric id, and a size-change delegate.
 */
package com.selvedex.core.rcv;

public abstract class IVideoViewport {
    public abstract int getHeight();

    public abstract long getId();

    public abstract int getWidth();

    public abstract void setDelegate(IVideoViewportDelegate iVideoViewportDelegate);
}
