/*
 * Declares the events a personal-device flow must handle: requests to join with an ID and
 * password, to continue with a password, or to leave; requests to set audio and video state with
 * force and host flags; and changes to speaker volume, sharing, host status, meeting info, control
 * leader and upcoming events, plus errors. Every member is abstract.
 */
package com.selvedex.core.rcv;

public abstract class IPersonalDeviceActionDelegate {
    public abstract void onContinueJoinMeetingWithPwd(String verifyPassword);

    public abstract void onControlLeaderUpdate(IControlLeader leader);

    public abstract void onError(MeetingErrorType error);

    public abstract void onHostStatusChange(HostMeetingStatus status);

    public abstract void onMeetingInfo(HostMeetingStatus status, IJoinMeetOptions options);

    public abstract void onQueryUpcomingEvent();

    public abstract void onRequestJoinMeeting(String meetId, String verifyPassword);

    public abstract void onRequestLeaveMeeting(String meetId);

    public abstract void onRequestSetAudioStatus(boolean bIsMute, boolean bIsForce, boolean bIsHost);

    public abstract void onRequestSetVideoStatus(boolean bIsOn, boolean bIsForce, boolean bIsHost);

    public abstract void onSetSpeakerVolume(float volume, boolean isMuted);

    public abstract void onStartSharingMeeting();

    public abstract void onStopSharing();

    public abstract void onUpcomingEventChange(IUpcomingEvent upcomingEvent);
}
