/*
 * Bundles a scheduled meeting's details, such as codes, join link, phone, notes, name, start time,
 * duration and password, with its RcvScheduleSettingsModel so the whole set can pass between
 * Android components as a Parcelable. fromMeetingItem builds one from a meeting item wrapper's
 * info, and the Parcel constructor rebuilds one from what writeToParcel wrote, in the same field
 * order. equals, hashCode and toString each cover all twelve fields.
 */
package com.selvedex.ui.meetings.rcv.schedule

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.IMeetingItemWrapper
import com.selvedex.ui.meetings.common.resolveMeetingId

class RcvScheduledMeetingModel(
    val meetingId: String,
    private val hostCode: String,
    private val participantCode: String,
    val linkToJoin: String,
    private val userName: String,
    private val pstnPhone: String,
    val meetingNotes: String,
    val meetingName: String,
    private val startTime: String,
    private val duration: Long,
    private val password: String,
    var settings: RcvScheduleSettingsModel
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them: nine strings, the duration, the
     * password, then the settings; any null string becomes empty, and a missing settings object
     * becomes a default RcvScheduleSettingsModel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readParcelable(RcvScheduleSettingsModel::class.java.classLoader)
            ?: RcvScheduleSettingsModel()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(meetingId)
        dest.writeString(hostCode)
        dest.writeString(participantCode)
        dest.writeString(linkToJoin)
        dest.writeString(userName)
        dest.writeString(pstnPhone)
        dest.writeString(meetingNotes)
        dest.writeString(meetingName)
        dest.writeString(startTime)
        dest.writeLong(duration)
        dest.writeString(password)
        // writeParcelable records the settings class along with its data, so the reader can find
        // its CREATOR, which the Parcel constructor loads through that class's own class loader.
        dest.writeParcelable(settings, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        // Since && binds tighter than ||, an identical reference returns true at once; otherwise
        // the type check and every field comparison must all pass, the last one using the settings
        // model's own equals.
        return this === other
                || other is RcvScheduledMeetingModel
                && other.meetingId == meetingId
                && other.hostCode == hostCode
                && other.participantCode == participantCode
                && other.linkToJoin == linkToJoin
                && other.userName == userName
                && other.pstnPhone == pstnPhone
                && other.meetingNotes == meetingNotes
                && other.meetingName == meetingName
                && other.startTime == startTime
                && other.duration == duration
                && other.password == password
                && settings == other.settings
    }

    override fun hashCode(): Int {
        // Combines the twelve fields with the multiply-by-31 step, the same set equals compares,
        // so equal meetings give equal hash codes.
        var result = meetingId.hashCode()
        result = 31 * result + hostCode.hashCode()
        result = 31 * result + participantCode.hashCode()
        result = 31 * result + linkToJoin.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + pstnPhone.hashCode()
        result = 31 * result + meetingNotes.hashCode()
        result = 31 * result + meetingName.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + settings.hashCode()

        return result
    }

    override fun toString(): String {
        return "RcvScheduledMeetingModel(meetingId=$meetingId, hostCode=$hostCode, participantCode=$participantCode, linkToJoin=$linkToJoin, userName=$userName, pstnPhone=$pstnPhone, meetingNotes=$meetingNotes, meetingName=$meetingName, startTime=$startTime, duration=$duration, password=$password, settings=$settings)"
    }

    companion object CREATOR : Parcelable.Creator<RcvScheduledMeetingModel> {
        override fun createFromParcel(parcel: Parcel) =
            RcvScheduledMeetingModel(parcel)

        override fun newArray(size: Int) =
            arrayOfNulls<RcvScheduledMeetingModel?>(size)

        /**
         * Copies every value except the meeting ID from meetingItemInfo(); the ID instead comes
         * from resolveMeetingId on the wrapper itself, and the given settings object is stored as
         * passed, not copied.
         */
        fun fromMeetingItem(
            meetingItemWrapper: IMeetingItemWrapper,
            scheduleSettingsModel: RcvScheduleSettingsModel
        ): RcvScheduledMeetingModel {
            return with(meetingItemWrapper.meetingItemInfo()) {
                RcvScheduledMeetingModel(
                    meetingItemWrapper.resolveMeetingId(),
                    hostCode(),
                    participantCode(),
                    linkToJoin(),
                    userName(),
                    pstnPhone(),
                    meetingNotes(),
                    meetingName(),
                    startTime(),
                    duration(),
                    password(),
                    scheduleSettingsModel
                )
            }
        }
    }
}
