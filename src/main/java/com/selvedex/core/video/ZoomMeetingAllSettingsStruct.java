package com.selvedex.core.video;

import com.selvedex.core.rcv.IIxvaLorCountry;

public final class ZoomMeetingAllSettingsStruct {
    final ZoomMeetingBoolSettingStruct zoomMeetingBoolSettingStruct;
    final Object arg;
    final Object arg2;
    final Object arg3;
    final Object arg4;
    final Object arg5;
    final ZoomMeetingBoolSettingStruct zoomMeetingBoolSettingStruct2;
    final Object arg6;
    final Object arg7;
    final Object arg8;
    final Object arg9;
    final Object arg10;
    final String allowJoinBeforeHost;
    final EAudioOptions audioOptions;
    final Object autoRecording;
    final Object enableWaitingRoom;
    final IIxvaLorCountry ixvaLorCountry;
    final String meetingPassword;
    final Object onlySignedInUsersCanJoin;
    final Object startHostVideo;
    final Object startParticipantsVideo;
    final Object usePMI;

    public ZoomMeetingAllSettingsStruct(ZoomMeetingBoolSettingStruct zoomMeetingBoolSettingStruct, Object arg, Object arg2, Object arg3, Object arg4, Object arg5, ZoomMeetingBoolSettingStruct zoomMeetingBoolSettingStruct2, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, String allowJoinBeforeHost, EAudioOptions audioOptions, Object autoRecording, Object enableWaitingRoom, IIxvaLorCountry ixvaLorCountry, String meetingPassword, Object onlySignedInUsersCanJoin, Object startHostVideo, Object startParticipantsVideo, Object usePMI) {
        this.zoomMeetingBoolSettingStruct = zoomMeetingBoolSettingStruct;
        this.arg = arg;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.zoomMeetingBoolSettingStruct2 = zoomMeetingBoolSettingStruct2;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
        this.arg9 = arg9;
        this.arg10 = arg10;
        this.allowJoinBeforeHost = allowJoinBeforeHost;
        this.audioOptions = audioOptions;
        this.autoRecording = autoRecording;
        this.enableWaitingRoom = enableWaitingRoom;
        this.ixvaLorCountry = ixvaLorCountry;
        this.meetingPassword = meetingPassword;
        this.onlySignedInUsersCanJoin = onlySignedInUsersCanJoin;
        this.startHostVideo = startHostVideo;
        this.startParticipantsVideo = startParticipantsVideo;
        this.usePMI = usePMI;
    }

    public ZoomMeetingBoolSettingStruct getZoomMeetingBoolSettingStruct() {
        return zoomMeetingBoolSettingStruct;
    }

    public Object getArg() {
        return arg;
    }

    public Object getArg2() {
        return arg2;
    }

    public Object getArg3() {
        return arg3;
    }

    public Object getArg4() {
        return arg4;
    }

    public Object getArg5() {
        return arg5;
    }

    public ZoomMeetingBoolSettingStruct getZoomMeetingBoolSettingStruct2() {
        return zoomMeetingBoolSettingStruct2;
    }

    public Object getArg6() {
        return arg6;
    }

    public Object getArg7() {
        return arg7;
    }

    public Object getArg8() {
        return arg8;
    }

    public Object getArg9() {
        return arg9;
    }

    public Object getArg10() {
        return arg10;
    }

    public String getAllowJoinBeforeHost() {
        return allowJoinBeforeHost;
    }

    public EAudioOptions getAudioOptions() {
        return audioOptions;
    }

    public Object getAutoRecording() {
        return autoRecording;
    }

    public Object getEnableWaitingRoom() {
        return enableWaitingRoom;
    }

    public IIxvaLorCountry getIxvaLorCountry() {
        return ixvaLorCountry;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public Object getOnlySignedInUsersCanJoin() {
        return onlySignedInUsersCanJoin;
    }

    public Object getStartHostVideo() {
        return startHostVideo;
    }

    public Object getStartParticipantsVideo() {
        return startParticipantsVideo;
    }

    public Object getUsePMI() {
        return usePMI;
    }
}
