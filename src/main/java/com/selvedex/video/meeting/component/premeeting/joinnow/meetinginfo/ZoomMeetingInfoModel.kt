/*
 * Carries the details of one meeting across Android component boundaries as a Parcelable,
 * including its topic, id, password, token, expiry and audio and video choices. writeToParcel and
 * the Parcel constructor handle all thirteen fields in the same order. The companion object named
 * CREATOR is the factory the framework calls.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.joinnow.ECalendarProviderId

class ZoomMeetingInfoModel(
    val startTime: Long,
    val meetingInfoTopic: String,
    val meetingId: String,
    val endTime: Long,
    val meetingPassword: String,
    private val meetingToken: String,
    val expiry: Long,
    val eventId: String,
    val eventInstanceId: String,
    val isJoinAudio: Boolean,
    val isJoinVideo: Boolean,
    val providerId: ECalendarProviderId,
    val isRepeated: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(startTime)
            writeString(meetingInfoTopic)
            writeString(meetingId)
            writeLong(endTime)
            writeString(meetingPassword)
            writeString(meetingToken)
            writeLong(expiry)
            writeString(eventId)
            writeString(eventInstanceId)
            // Booleans are stored as single bytes, and any nonzero byte reads back as true.
            writeByte(if (isJoinAudio) 1 else 0)
            writeByte(if (isJoinVideo) 1 else 0)
            // The provider is stored by ordinal between isJoinVideo and isRepeated. The reader
            // must keep this position and the same enum order.
            writeInt(providerId.ordinal)
            writeByte(if (isRepeated) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ZoomMeetingInfoModel> {
        override fun createFromParcel(parcel: Parcel): ZoomMeetingInfoModel {
            return ZoomMeetingInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<ZoomMeetingInfoModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads follow writeToParcel's order exactly, and null strings become empty. Adding a field
     * means changing both places at the same position.
     */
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
        parcel.readByte() != 0.toByte(),
        ECalendarProviderId.values()[parcel.readInt()],
        parcel.readByte() != 0.toByte()
    ) {
    }
}
