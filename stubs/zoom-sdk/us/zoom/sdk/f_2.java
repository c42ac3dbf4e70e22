// Stand-in for the Zoom SDK's us.zoom.sdk.f_2 (us.zoom.meetingsdk:zoomsdk, not served): why a meeting was left.
package us.zoom.sdk;

public enum f_2 { LEAVE, END, REMOVED }
