// Stand-in for the Zoom SDK's us.zoom.sdk.ZoomSDKAuthenticationListener (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.sdk;

public interface ZoomSDKAuthenticationListener {
    void onZoomSDKLoginResult(long result);

    void onZoomSDKLogoutResult(long result);

    void onZoomIdentityExpired();

    void C0();
}
