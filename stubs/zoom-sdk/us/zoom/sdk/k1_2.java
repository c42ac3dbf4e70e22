// Stand-in for the Zoom SDK's us.zoom.sdk.k1_2 (us.zoom.meetingsdk:zoomsdk, not served): a meeting's key: number a or vanity id b.
package us.zoom.sdk;

public class k1_2 {
    public String a;
    public String b;
}
