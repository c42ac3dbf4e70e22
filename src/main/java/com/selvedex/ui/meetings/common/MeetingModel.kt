/*
 * Immutable meeting description passed between Android components through a Parcel, holding link
 * type, URL, ID, password and token.
 */
package com.selvedex.ui.meetings.common

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.ui.meetings.MeetingLinkType

data class MeetingModel(
    val meetingLinkType: MeetingLinkType,
    val meetingUrl: String,
    val meetingId: String,
    val meetingPwd: String,
    val meetingToken: String
) : Parcelable {

    /**
     * For meetings without a password or token; both become empty strings.
     */
    constructor(meetingLinkType: MeetingLinkType, meetingUrl: String, meetingId: String)
            : this(meetingLinkType, meetingUrl, meetingId, "", "")

    /**
     * Reads fields in the same order writeToParcel writes them; a null string becomes empty, and
     * the type is rebuilt by fromValue from its toString form.
     */
    constructor(parcel: Parcel) : this(
        MeetingLinkType.fromValue(parcel.readString() ?: ""),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(meetingLinkType.toString())
        parcel.writeString(meetingUrl)
        parcel.writeString(meetingId)
        parcel.writeString(meetingPwd)
        parcel.writeString(meetingToken)
    }

    /**
     * The content holds no file descriptors, so no flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<MeetingModel> {
        override fun createFromParcel(parcel: Parcel): MeetingModel {
            return MeetingModel(parcel)
        }

        override fun newArray(size: Int): Array<MeetingModel?> {
            return arrayOfNulls(size)
        }
    }
}
