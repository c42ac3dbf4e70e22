// Stand-in for the Zoom SDK's us.zoom.sdk.j0_2 (us.zoom.meetingsdk:zoomsdk, not served): instant meeting parameters of a signed-in user.
package us.zoom.sdk;

public class j0_2 extends s0_2 {
}
