// Stand-in for the Zoom SDK's us.zoom.androidlib.data.DeviceTier (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.data;

public enum DeviceTier {
    Low, Medium, High
}
