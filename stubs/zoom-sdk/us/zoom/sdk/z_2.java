// Stand-in for the Zoom SDK's us.zoom.sdk.z_2 (us.zoom.meetingsdk:zoomsdk, not served): the meeting's audio status.
package us.zoom.sdk;

public enum z_2 { AUDIO_NONE, AUDIO_VOIP, AUDIO_TELEPHONY }
