// Stand-in for the Zoom SDK's us.zoom.sdk.MeetingStatus (us.zoom.meetingsdk:zoomsdk, not served): a meeting's state.
package us.zoom.sdk;

public enum MeetingStatus {
    MEETING_STATUS_IDLE, MEETING_STATUS_CONNECTING, MEETING_STATUS_WAITINGFORHOST, MEETING_STATUS_INMEETING,
    MEETING_STATUS_DISCONNECTING, MEETING_STATUS_RECONNECTING, MEETING_STATUS_FAILED
}
