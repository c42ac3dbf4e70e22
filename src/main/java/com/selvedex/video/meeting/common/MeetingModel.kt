/*
 * Carries a meeting's service type, URL, id, password and token as one immutable value that can
 * cross Android component boundaries through a Parcel. The parcel constructor reads the five
 * strings back in the same order writeToParcel writes them, so a field that is added or reordered
 * must change in both places. The service type travels as its toString form and is rebuilt with
 * VideoServiceType.fromDisplayName, so those two must match for a round trip to give an equal
 * model. Equality and hashing use all five fields.
 */
package com.selvedex.video.meeting.common

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.video.meeting.common.action.VideoServiceType

/**
 * An entity we can use to pass configs to MeetingActions.
 */
class MeetingModel(
    val meetingLinkType: VideoServiceType,
    val meetingUrl: String,
    val meetingId: String,
    val meetingPwd: String,
    val meetingToken: String
) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, so a model rebuilt here never
     * holds null fields.
     */
    constructor(parcel: Parcel) : this(
        VideoServiceType.fromDisplayName(parcel.readString().orEmpty()),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(meetingLinkType.toString())
        writeString(meetingUrl)
        writeString(meetingId)
        writeString(meetingPwd)
        writeString(meetingToken)
    }

    /**
     * Named CREATOR so that Kotlin exposes it as the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<MeetingModel> {
        override fun createFromParcel(parcel: Parcel) = MeetingModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MeetingModel>(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MeetingModel) {
            return false
        }
        if (meetingLinkType != other.meetingLinkType) {
            return false
        }
        if (meetingUrl != other.meetingUrl) {
            return false
        }
        if (meetingId != other.meetingId) {
            return false
        }
        if (meetingPwd != other.meetingPwd) {
            return false
        }
        if (meetingToken != other.meetingToken) {
            return false
        }
        return true
    }

    /**
     * Combines the fields in the same order that equals compares them, multiplying by 31 before
     * each addition, so equal models give equal hashes.
     */
    override fun hashCode(): Int {
        var result = meetingLinkType.hashCode()
        result = 31 * result + meetingUrl.hashCode()
        result = 31 * result + meetingId.hashCode()
        result = 31 * result + meetingPwd.hashCode()
        result = 31 * result + meetingToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "MeetingModel(meetingLinkType=$meetingLinkType, meetingUrl=$meetingUrl, meetingId=$meetingId," +
            " meetingPwd=$meetingPwd, meetingToken=$meetingToken)"
    }
}
