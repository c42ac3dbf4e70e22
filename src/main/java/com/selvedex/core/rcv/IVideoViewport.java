package com.selvedex.core.rcv;

public abstract class IVideoViewport {
    public abstract int getHeight();

    public abstract long getId();

    public abstract int getWidth();

    public abstract void setDelegate(IVideoViewportDelegate iVideoViewportDelegate);

    public abstract void setHeight(int height);

    public abstract void setWidth(int width);

    public abstract void updateSize(int width, int height);
}
