// Stand-in for the Zoom SDK's us.zoom.internal.videoio.RenderTypes (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.internal.videoio;

public final class RenderTypes {
    private RenderTypes() {
    }

    public enum BufferType {
    }

    public enum PixelFormat {
    }
}
