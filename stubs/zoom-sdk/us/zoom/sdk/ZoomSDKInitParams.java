// Stand-in for the Zoom SDK's us.zoom.sdk.ZoomSDKInitParams (us.zoom.meetingsdk:zoomsdk, not served): key b, secret c, domain d, log level g.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String b;
    public String c;
    public String d;
    public boolean e;
    public boolean f;
    public int g;
}
