// Stand-in for the Zoom SDK's us.zoom.sdk.u_2 (us.zoom.meetingsdk:zoomsdk, not served): a participant's state.
package us.zoom.sdk;

public class u_2 {
    public enum a_2 { ACTIVE, INACTIVE }
}
