/*
 * Holds a viewport's size and an id taken from a static counter, so instances get 1, 2, 3 in order
 * of construction. updateSize ignores any zero dimension and tells the delegate only when the size
 * really changes, while setWidth and setHeight change it without any notice.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IVideoViewport;
import com.selvedex.core.rcv.IVideoViewportDelegate;

public final class RcvVideoViewPort extends IVideoViewport {
    private long mID = 0;
    private IVideoViewportDelegate mDelegate = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private static int count = 1;

    public RcvVideoViewPort(int width, int height) {
        mWidth = width;
        mHeight = height;
        mID = count++;
    }

    @Override
    public void setDelegate(IVideoViewportDelegate iVideoViewportDelegate) {
        mDelegate = iVideoViewportDelegate;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public long getId() {
        return mID;
    }

    public void updateSize(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        // For example, a 640x360 viewport updated to 640x480 notifies the delegate once, and
        // repeating 640x480 notifies nothing.
        boolean sizeChanged = (mWidth != width || mHeight != height);
        mWidth = width;
        mHeight = height;

        if (sizeChanged) {
            notifySizeChange();
        }
    }

    private void notifySizeChange() {
        if (null != mDelegate) {
            mDelegate.onSizeChanged(this, mWidth, mHeight);
        }
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
