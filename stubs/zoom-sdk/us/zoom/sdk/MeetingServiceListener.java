// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingServiceListener (us.zoom.meetingsdk:zoomsdk, not served): told when the meeting's state changes.
package us.zoom.sdk;

public interface MeetingServiceListener {
    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
