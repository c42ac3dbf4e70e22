// Stand-in for the Zoom SDK's us.zoom.sdk.ZoomSDKInitializeListener (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void C0();
}
