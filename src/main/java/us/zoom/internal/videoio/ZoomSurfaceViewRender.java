/*
 * Shows video in a SurfaceView by passing all render state to one VideoRenderCore built with this
 * class's tag. The constructor registers the view with the core, and after that, buffer type,
 * pixel format, mirroring and aspect settings go straight to the core or its renderer. Each layout
 * pass on the main thread works out the view's width-to-height ratio and sends it to the renderer.
 * The surface callbacks do nothing here.
 */
package us.zoom.internal.videoio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import us.zoom.core.util.MainThreadChecker;

public class ZoomSurfaceViewRender extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = ZoomSurfaceViewRender.class.getSimpleName();

    private VideoRenderCore renderCore = new VideoRenderCore(TAG);

    public ZoomSurfaceViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is passed as both the render target and the SurfaceHolder callback.
        this.renderCore.init(this, this);
    }

    public long getEGLContextHandle() {
        return this.renderCore.getEGLContextHandle();
    }

    public void setBufferType(RenderTypes.BufferType bufferType) {
        this.renderCore.setBufferType(bufferType);
    }

    public void setPixelFormat(RenderTypes.PixelFormat pixelFormat) {
        this.renderCore.setPixelFormat(pixelFormat);
    }

    public void setMirror(boolean mirror) {
        this.renderCore.getRenderer().setMirror(mirror);
    }

    public int getBufferType() {
        int type = this.renderCore.getBufferType();
        // A value of -1 from the core means no buffer type has been set, so callers get an
        // exception instead of the marker.
        if (type == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return type;
    }

    public int getPixelFormat() {
        int pixelFormat = this.renderCore.getPixelFormat();
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return pixelFormat;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MainThreadChecker.checkIsOnMainThread();
        // The ratio is width over height: a 1280 by 720 layout gives about 1.78. A zero height
        // makes the float division give Infinity, or NaN when the width is also zero.
        setLayoutAspectRatio(1.0f * (float) (right - left) / (1.0f * ((float) (bottom - top))));
    }

    protected void setLayoutAspectRatio(float aspectRatio) {
        this.renderCore.getRenderer().setLayoutAspectRatio(aspectRatio);
    }

    public void setVideoAspectModel(int aspectModel) {
        this.renderCore.getRenderer().setVideoAspectModel(aspectModel);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
