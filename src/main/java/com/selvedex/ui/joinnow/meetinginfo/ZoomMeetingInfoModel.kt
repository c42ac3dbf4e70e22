/*
 * Holds a meeting's times, topic, id, number, password, token, event ids and flags as a
 * Parcelable. The Parcel constructor and writeToParcel mirror each other field by field. The
 * password and token are private, so other classes cannot read them, but they are still written to
 * and read from the parcel.
 */
package com.selvedex.ui.joinnow.meetinginfo

import android.os.Parcel
import android.os.Parcelable

class ZoomMeetingInfoModel(
    val meetingStartTime: Long,
    val meetingInfoTopic: String,
    val meetingId: String,
    val meetingNumber: Long,
    private val meetingPassword: String,
    private val meetingToken: String,
    val meetingEndTime: Long,
    val meetingEventId: String,
    val meetingEventInstanceId: String,
    val isAllDay: Boolean,
    val isRepeat: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(meetingStartTime)
        parcel.writeString(meetingInfoTopic)
        parcel.writeString(meetingId)
        parcel.writeLong(meetingNumber)
        parcel.writeString(meetingPassword)
        parcel.writeString(meetingToken)
        parcel.writeLong(meetingEndTime)
        parcel.writeString(meetingEventId)
        parcel.writeString(meetingEventInstanceId)
        // Flags are stored as the bytes 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte(if (isAllDay) 1 else 0)
        parcel.writeByte(if (isRepeat) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, which is how Android
     * finds the creator.
     */
    companion object CREATOR : Parcelable.Creator<ZoomMeetingInfoModel> {
        override fun createFromParcel(parcel: Parcel): ZoomMeetingInfoModel = ZoomMeetingInfoModel(parcel)

        override fun newArray(size: Int): Array<ZoomMeetingInfoModel?> = arrayOfNulls(size)
    }
}
