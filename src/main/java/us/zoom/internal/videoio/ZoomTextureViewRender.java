/*
 * Does the same job as the SurfaceView renderer, but on a TextureView, with one VideoRenderCore
 * holding the buffer type, pixel format and renderer settings. The constructor registers the view
 * with the core as both target and listener. Setters and getters pass through to the core, and
 * unset values come back as -1, which the getters turn into exceptions. Layout passes send the
 * width-to-height ratio to the renderer. The texture callbacks do no work.
 */
package us.zoom.internal.videoio;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import us.zoom.core.util.MainThreadChecker;

public class ZoomTextureViewRender extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = ZoomSurfaceViewRender.class.getSimpleName();

    private VideoRenderCore renderCore = new VideoRenderCore(TAG);

    public ZoomTextureViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This registration must happen before any getter or setter that reaches the core's
        // renderer.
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
        if (type == -1) {
            throw new IllegalArgumentException("Buffer type is not set");
        }
        return type;
    }

    public int getPixelFormat() {
        // -1 marks a pixel format that was never set.
        int pixelFormat = this.renderCore.getPixelFormat();
        if (pixelFormat == -1) {
            throw new IllegalArgumentException("Pixel format is not set");
        }
        return pixelFormat;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MainThreadChecker.checkIsOnMainThread();
        // Must run on the main thread. A 720 by 1280 portrait layout gives a ratio of 0.5625.
        setLayoutAspectRatio(1.0f * (float) (right - left) / (1.0f * ((float) (bottom - top))));
    }

    protected void setLayoutAspectRatio(float aspectRatio) {
        this.renderCore.getRenderer().setLayoutAspectRatio(aspectRatio);
    }

    public void setVideoAspectModel(int aspectModel) {
        this.renderCore.getRenderer().setVideoAspectModel(aspectModel);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself, so
        // freeing it is left to other code.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
