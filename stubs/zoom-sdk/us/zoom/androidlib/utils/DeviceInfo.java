// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.DeviceInfo (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean canStartService() {
        return true;
    }
}
