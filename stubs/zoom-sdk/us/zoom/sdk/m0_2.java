// Stand-in for the Zoom SDK's us.zoom.sdk.m0_2 (us.zoom.meetingsdk:zoomsdk, not served): join options: i, video off k, audio off r, app privilege token s.
package us.zoom.sdk;

public class m0_2 extends i1_2 {
    public boolean i;
    public String s;
}
