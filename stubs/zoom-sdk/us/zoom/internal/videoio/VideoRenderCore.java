// Stand-in for the Zoom SDK's us.zoom.internal.videoio.VideoRenderCore (us.zoom.meetingsdk:zoomsdk, not served): keeps the settings, draws nothing and has no GL context.
package us.zoom.internal.videoio;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

public class VideoRenderCore {
    private final String tag;
    private final Renderer renderer = new Renderer();
    private int bufferType = -1;
    private int pixelFormat = -1;

    public VideoRenderCore(String tag) {
        this.tag = tag;
    }

    public void init(SurfaceView view, SurfaceHolder.Callback callback) {
        view.getHolder().addCallback(callback);
    }

    public void init(TextureView view, TextureView.SurfaceTextureListener listener) {
        view.setSurfaceTextureListener(listener);
    }

    public long getEGLContextHandle() {
        return 0;
    }

    public void setBufferType(RenderTypes.BufferType type) {
        bufferType = type.ordinal();
    }

    public void setPixelFormat(RenderTypes.PixelFormat format) {
        pixelFormat = format.ordinal();
    }

    public int getBufferType() {
        return bufferType;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public static class Renderer {
        private boolean mirror;
        private float layoutAspectRatio;
        private int videoAspectModel;

        public void setMirror(boolean mirror) {
            this.mirror = mirror;
        }

        public void setLayoutAspectRatio(float ratio) {
            layoutAspectRatio = ratio;
        }

        public void setVideoAspectModel(int model) {
            videoAspectModel = model;
        }
    }
}
