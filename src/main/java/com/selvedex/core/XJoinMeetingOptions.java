/*
 * Immutable bundle of options for joining a meeting, with twelve fields set once by the
 * constructor and read through matching getters. groupId and itemId are boxed Long values rather
 * than primitives, so they can be null, and the three enum fields and all the strings accept null
 * as well.
 */
package com.selvedex.core;

public final class XJoinMeetingOptions {
    /*package*/ final String meetingId;
    /*package*/ final String userName;
    /*package*/ final String password;
    /*package*/ final Long groupId;
    /*package*/ final EAudioConnectOption audioConnectOption;
    /*package*/ final EVideoConnectOption videoConnectOption;
    /*package*/ final String joinUrl;
    /*package*/ final Long itemId;
    /*package*/ final ERcvJoinType joinType;
    /*package*/ final String recordingDeviceName;
    /*package*/ final String playoutDeviceName;
    /*package*/ final String cameraDeviceName;

    /**
     * Parameters follow field order, and with this as the only constructor each value must be
     * given by position, so passing null is how a caller leaves one unset.
     */
    public XJoinMeetingOptions(
            String meetingId,
            String userName,
            String password,
            Long groupId,
            EAudioConnectOption audioConnectOption,
            EVideoConnectOption videoConnectOption,
            String joinUrl,
            Long itemId,
            ERcvJoinType joinType,
            String recordingDeviceName,
            String playoutDeviceName,
            String cameraDeviceName) {
        this.meetingId = meetingId;
        this.userName = userName;
        this.password = password;
        this.groupId = groupId;
        this.audioConnectOption = audioConnectOption;
        this.videoConnectOption = videoConnectOption;
        this.joinUrl = joinUrl;
        this.itemId = itemId;
        this.joinType = joinType;
        this.recordingDeviceName = recordingDeviceName;
        this.playoutDeviceName = playoutDeviceName;
        this.cameraDeviceName = cameraDeviceName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the boxed value; unboxing it into a long throws a NullPointerException when it is
     * null.
     */
    public Long getGroupId() {
        return groupId;
    }

    public EAudioConnectOption getAudioConnectOption() {
        return audioConnectOption;
    }

    public EVideoConnectOption getVideoConnectOption() {
        return videoConnectOption;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    /**
     * Same as groupId: may be null, and unboxing a null value throws.
     */
    public Long getItemId() {
        return itemId;
    }

    public ERcvJoinType getJoinType() {
        return joinType;
    }

    public String getRecordingDeviceName() {
        return recordingDeviceName;
    }

    public String getPlayoutDeviceName() {
        return playoutDeviceName;
    }

    public String getCameraDeviceName() {
        return cameraDeviceName;
    }

    /**
     * Joins every field in declaration order; nulls show as "null" and enums print through their
     * toString, so an unset group reads groupId=null.
     */
    @Override
    public String toString() {
        return "XJoinMeetingOptions{" +
                "meetingId=" + meetingId +
                "," + "userName=" + userName +
                "," + "password=" + password +
                "," + "groupId=" + groupId +
                "," + "audioConnectOption=" + audioConnectOption +
                "," + "videoConnectOption=" + videoConnectOption +
                "," + "joinUrl=" + joinUrl +
                "," + "itemId=" + itemId +
                "," + "joinType=" + joinType +
                "," + "recordingDeviceName=" + recordingDeviceName +
                "," + "playoutDeviceName=" + playoutDeviceName +
                "," + "cameraDeviceName=" + cameraDeviceName +
                "}";
    }
}
