/*
 * Holds one join-now event's ids, start and end times, title, meeting code, and all-day and repeat
 * flags, and passes them between components as a Parcelable. It can be built from an
 * IJoinNowEvent, read back from a Parcel, or made with defaults of empty strings, 0 and false.
 */
package com.selvedex.ui.joinnow.meetinginfo

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.EJoinNowEventActionType
import com.selvedex.core.IJoinNowEvent

data class RcvMeetingInfoModel(
    val eventId: String = "",
    val eventInstanceId: String = "",
    val meetingStartTime: Long = 0L,
    val meetingTitle: String = "",
    val meetingId: String = "",
    val meetingEndTime: Long = 0L,
    val isAllDay: Boolean = false,
    val isRepeat: Boolean = false
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readInt() == 1,
        source.readInt() == 1
    )

    constructor(event: IJoinNowEvent) : this(
        event.getEventIdentifier(),
        event.getEventInstanceIdentifier(),
        event.getStartTime(),
        event.getTitle(),
        event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN).getMeetingCode(),
        event.getEndTime(),
        event.getIsAllDay(),
        event.getIsRepeated()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eventId)
        dest.writeString(eventInstanceId)
        dest.writeLong(meetingStartTime)
        dest.writeString(meetingTitle)
        dest.writeString(meetingId)
        dest.writeLong(meetingEndTime)
        dest.writeInt(if (isAllDay) 1 else 0)
        dest.writeInt(if (isRepeat) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RcvMeetingInfoModel> = object : Parcelable.Creator<RcvMeetingInfoModel> {
            override fun createFromParcel(source: Parcel): RcvMeetingInfoModel = RcvMeetingInfoModel(source)

            override fun newArray(size: Int): Array<RcvMeetingInfoModel?> = arrayOfNulls(size)
        }
    }
}
