// Stand-in for the Zoom SDK's us.zoom.sdk.l1_2 (us.zoom.meetingsdk:zoomsdk, not served): start parameters of a signed-out user: key, user id c, user type d, zak e, user name f.
package us.zoom.sdk;

public class l1_2 extends k1_2 {
    public String c;
    public int d;
    public String e;
    public String f;
}
