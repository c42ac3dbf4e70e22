/*
 * Holds the details of one meeting event in a form that Android can pass between components as a
 * Parcelable. A secondary constructor copies the fields out of an IJoinNowEvent, taking the
 * meeting id from that event's join action. writeToParcel and the Parcel constructor mirror each
 * other field by field. CREATOR connects the Parcel constructor to the framework.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent

/**
 * Part of the data of the model come from [event] directly.
 */
data class RcvMeetingInfoModel(
    val eventId: String = "",
    val eventInstanceId: String = "",
    val meetingStartTime: Long = 0,
    val meetingTitle: String = "",
    val meetingId: String = "",
    val meetingEndTime: Long = 0,
    val isAllDay: Boolean = false,
    val isRepeat: Boolean = false,
    val providerId: ECalendarProviderId = ECalendarProviderId.DEVICE,
) : Parcelable {
    /**
     * meetingId is the meetingCode of the event's ACTION_JOIN action.
     */
    constructor(event: IJoinNowEvent) :
        this(
            event.eventIdentifier,
            event.eventInstanceIdentifier,
            event.startTime,
            event.title,
            event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN).meetingCode,
            event.endTime,
            event.isAllDay(),
            event.isRepeated,
            event.calendarProvider
        )

    /**
     * Fields are read in exactly the order writeToParcel writes them, and changing one side
     * without the other shifts every later value. Null strings become empty, and an int of 1
     * becomes true.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong(),
        source.readInt() == 1,
        source.readInt() == 1,
        ECalendarProviderId.values()[source.readInt()]
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(eventId)
            writeString(eventInstanceId)
            writeLong(meetingStartTime)
            writeString(meetingTitle)
            writeString(meetingId)
            writeLong(meetingEndTime)
            // Booleans are written as the ints 1 or 0. For example, isAllDay true writes 1, which
            // reads back as true.
            writeInt(if (isAllDay) 1 else 0)
            writeInt(if (isRepeat) 1 else 0)
            writeInt(providerId.ordinal)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RcvMeetingInfoModel> {
            override fun createFromParcel(source: Parcel): RcvMeetingInfoModel {
                return RcvMeetingInfoModel(source)
            }

            override fun newArray(size: Int): Array<RcvMeetingInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
