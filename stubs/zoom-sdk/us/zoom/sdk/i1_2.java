// Stand-in for the Zoom SDK's us.zoom.sdk.i1_2 (us.zoom.meetingsdk:zoomsdk, not served): meeting options: video off k, audio off r.
package us.zoom.sdk;

public class i1_2 {
    public boolean k;
    public boolean r;
}
