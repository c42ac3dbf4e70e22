// Stand-in for the Zoom SDK's us.zoom.sdk.s0_2 (us.zoom.meetingsdk:zoomsdk, not served): instant meeting parameters: video off k.
package us.zoom.sdk;

public class s0_2 {
    public boolean k;
}
