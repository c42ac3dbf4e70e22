// Stand-in for the Zoom SDK's us.zoom.sdk.a0_2 (us.zoom.meetingsdk:zoomsdk, not served): a reason given with a meeting event.
package us.zoom.sdk;

public enum a0_2 { NONE, HOST, SELF }
