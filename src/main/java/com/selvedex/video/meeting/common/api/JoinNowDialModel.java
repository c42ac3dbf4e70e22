/*
 * Holds dial-in details (phone number, access code, meeting id and meeting type name) that can be
 * passed between components either as a Parcelable or through Java serialization. The fields are
 * set only by the constructors.
 */
package com.selvedex.video.meeting.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class JoinNowDialModel implements Parcelable, Serializable {

    private String phoneNumber;
    private String accessCode;
    private String meetingId;
    private String meetingTypeName;

    public JoinNowDialModel(String phoneNumber, String accessCode, String meetingId, String meetingTypeName) {
        this.phoneNumber = phoneNumber;
        this.accessCode = accessCode;
        this.meetingId = meetingId;
        this.meetingTypeName = meetingTypeName;
    }

    /**
     * The reads must follow the order writeToParcel writes: phone number, access code, meeting id,
     * type name.
     */
    protected JoinNowDialModel(Parcel in) {
        phoneNumber = in.readString();
        accessCode = in.readString();
        meetingId = in.readString();
        meetingTypeName = in.readString();
    }

    public static final Creator<JoinNowDialModel> CREATOR = new Creator<JoinNowDialModel>() {
        @Override
        public JoinNowDialModel createFromParcel(Parcel in) {
            return new JoinNowDialModel(in);
        }

        @Override
        public JoinNowDialModel[] newArray(int size) {
            return new JoinNowDialModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(accessCode);
        dest.writeString(meetingId);
        dest.writeString(meetingTypeName);
    }

    public String getMeetingTypeName() {
        return meetingTypeName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getMeetingId() {
        return meetingId;
    }

    /**
     * Example: access code "123" gives ",,123#", and a null code gives ",,null#".
     */
    public String getAccessCodePostfix() {
        return String.format(",,%s#", accessCode);
    }
}
