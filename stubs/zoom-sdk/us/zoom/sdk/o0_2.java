// Stand-in for the Zoom SDK's us.zoom.sdk.o0_2 (us.zoom.meetingsdk:zoomsdk, not served): join parameters: number a, user name b, webinar token c, vanity id d.
package us.zoom.sdk;

public class o0_2 {
    public String a;
    public String b;
    public String c;
    public String d;
}
