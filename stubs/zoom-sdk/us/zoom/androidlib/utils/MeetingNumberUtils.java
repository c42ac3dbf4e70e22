// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.MeetingNumberUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

public final class MeetingNumberUtils {
    private MeetingNumberUtils() {
    }

    public static String format(long meetingNumber) {
        return StringUtils.formatConfNumber(meetingNumber);
    }
}
