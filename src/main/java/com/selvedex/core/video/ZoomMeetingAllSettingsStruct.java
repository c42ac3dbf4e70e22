/*
 * Immutable bundle of the twelve meeting settings that IZoomSettingsUiController reads with
 * getZoomMeetingAllSettings and writes with setZoomMeetingAllSettings. It holds seven
 * ZoomMeetingBoolSettingStruct entries and one each of the audio, vector, password, string and
 * auto-recording setting structs, and each of these carries its own locked field. The constructor
 * stores the references it gets, and each getter returns the same reference.
 */
package com.selvedex.core.video;

public final class ZoomMeetingAllSettingsStruct {
    /**
     * Fields are package-private and final: classes in this package can read them directly, but
     * none can be reassigned after construction.
     */
    final ZoomMeetingBoolSettingStruct usePmiForInstantMeetings;
    final ZoomMeetingBoolSettingStruct startHostVideo;
    final ZoomMeetingBoolSettingStruct startParticipantsVideo;
    final ZoomMeetingSettingAudioOptionStruct audioOptions;
    final ZoomMeetingVectorSettingStruct ixvaLorCountry;
    final ZoomMeetingSettingPasswordStruct meetingPassword;
    final ZoomMeetingBoolSettingStruct allowJoinBeforeHost;
    final ZoomMeetingBoolSettingStruct usePMI;
    final ZoomMeetingBoolSettingStruct onlySignedInUsersCanJoin;
    final ZoomMeetingStringSettingStruct scheduleForOthers;
    final ZoomMeetingSettingAutoRecordingStruct autoRecording;
    final ZoomMeetingBoolSettingStruct enableWaitingRoom;

    /**
     * Arguments are positional, and seven of them share the type ZoomMeetingBoolSettingStruct.
     * Swapping, say, startHostVideo and startParticipantsVideo still compiles and stores each
     * value in the other's slot, so the order must follow the parameter list. No null checks are
     * made, so a null entry is stored and later returned by its getter.
     */
    public ZoomMeetingAllSettingsStruct(ZoomMeetingBoolSettingStruct usePmiForInstantMeetings, ZoomMeetingBoolSettingStruct startHostVideo, ZoomMeetingBoolSettingStruct startParticipantsVideo, ZoomMeetingSettingAudioOptionStruct audioOptions, ZoomMeetingVectorSettingStruct ixvaLorCountry, ZoomMeetingSettingPasswordStruct meetingPassword, ZoomMeetingBoolSettingStruct allowJoinBeforeHost, ZoomMeetingBoolSettingStruct usePMI, ZoomMeetingBoolSettingStruct onlySignedInUsersCanJoin, ZoomMeetingStringSettingStruct scheduleForOthers, ZoomMeetingSettingAutoRecordingStruct autoRecording, ZoomMeetingBoolSettingStruct enableWaitingRoom) {
        this.usePmiForInstantMeetings = usePmiForInstantMeetings;
        this.startHostVideo = startHostVideo;
        this.startParticipantsVideo = startParticipantsVideo;
        this.audioOptions = audioOptions;
        this.ixvaLorCountry = ixvaLorCountry;
        this.meetingPassword = meetingPassword;
        this.allowJoinBeforeHost = allowJoinBeforeHost;
        this.usePMI = usePMI;
        this.onlySignedInUsersCanJoin = onlySignedInUsersCanJoin;
        this.scheduleForOthers = scheduleForOthers;
        this.autoRecording = autoRecording;
        this.enableWaitingRoom = enableWaitingRoom;
    }

    /**
     * Getters hand back the stored struct itself, not a copy. The structs have final fields, but a
     * ZoomMeetingVectorSettingStruct's list can still be changed through its reference.
     */
    public ZoomMeetingBoolSettingStruct getUsePmiForInstantMeetings() {
        return usePmiForInstantMeetings;
    }

    public ZoomMeetingBoolSettingStruct getStartHostVideo() {
        return startHostVideo;
    }

    public ZoomMeetingBoolSettingStruct getStartParticipantsVideo() {
        return startParticipantsVideo;
    }

    public ZoomMeetingSettingAudioOptionStruct getAudioOptions() {
        return audioOptions;
    }

    public ZoomMeetingVectorSettingStruct getIxvaLorCountry() {
        return ixvaLorCountry;
    }

    public ZoomMeetingSettingPasswordStruct getMeetingPassword() {
        return meetingPassword;
    }

    public ZoomMeetingBoolSettingStruct getAllowJoinBeforeHost() {
        return allowJoinBeforeHost;
    }

    public ZoomMeetingBoolSettingStruct getUsePMI() {
        return usePMI;
    }

    public ZoomMeetingBoolSettingStruct getOnlySignedInUsersCanJoin() {
        return onlySignedInUsersCanJoin;
    }

    public ZoomMeetingStringSettingStruct getScheduleForOthers() {
        return scheduleForOthers;
    }

    public ZoomMeetingSettingAutoRecordingStruct getAutoRecording() {
        return autoRecording;
    }

    public ZoomMeetingBoolSettingStruct getEnableWaitingRoom() {
        return enableWaitingRoom;
    }
}
