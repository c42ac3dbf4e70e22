/*
 * Immutable holder of five link strings that Parcelable lets pass between Android components. Both
 * the write and the read keep one fixed field order.
 */
package com.selvedex.auth.api;

import android.os.Parcel;
import android.os.Parcelable;

/** The sign-up/sign-in attribution that a link carries (rc_utm_auth, rc_utm_source, meeting and participant ids) and the email it names. */
public class RcUtmParam implements Parcelable {
    private final String email;
    private final String auth;
    private final String source;
    private final String meetingId;
    private final String participantId;

    public RcUtmParam(String email, String auth, String source, String meetingId, String participantId) {
        this.email = email;
        this.auth = auth;
        this.source = source;
        this.meetingId = meetingId;
        this.participantId = participantId;
    }

    /**
     * The reads follow the constructor's order (email, auth, source, meetingId, participantId),
     * which is the order writeToParcel writes. Reordering either side would shift values into the
     * wrong fields.
     */
    protected RcUtmParam(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getEmail() {
        return email;
    }

    public String getAuth() {
        return auth;
    }

    public String getSource() {
        return source;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getParticipantId() {
        return participantId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps nulls, so an absent field reads back as null rather than as an empty
        // string.
        dest.writeString(email);
        dest.writeString(auth);
        dest.writeString(source);
        dest.writeString(meetingId);
        dest.writeString(participantId);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel.
     */
    public static final Creator<RcUtmParam> CREATOR = new Creator<RcUtmParam>() {
        @Override
        public RcUtmParam createFromParcel(Parcel in) {
            return new RcUtmParam(in);
        }

        @Override
        public RcUtmParam[] newArray(int size) {
            return new RcUtmParam[size];
        }
    };
}
