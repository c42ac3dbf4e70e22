/*
 * A Parcelable snapshot of a scheduled meeting, usually built by fromMeetingItemWrapper from a
 * meeting item wrapper plus the schedule settings in use. It is written to and read from a Parcel
 * in one fixed field order, with the nested settings model carried as its own Parcelable. Host
 * code, participant code, phone and start time are private, so outside code reaches them only
 * through the data class's generated members. Only settings is a var, so it can be swapped after
 * the meeting data is built.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.rcv.IMeetingItemWrapper

data class RcvScheduledMeetingModel(
    val meetingId: String,
    private val hostCode: String,
    private val participantCode: String,
    val linkToJoin: String,
    val userName: String,
    private val pstnPhone: String,
    val meetingNotes: String,
    val meetingName: String,
    private val startTime: String,
    val duration: Long,
    val password: String,
    var settings: RcvScheduleSettingsModel
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null string becomes an empty
     * string, and a missing settings object falls back to a default RcvScheduleSettingsModel, so a
     * restored model never holds nulls. The settings class loader is passed so readParcelable can
     * create that type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readLong(),
        parcel.readString().orEmpty(),
        parcel.readParcelable(RcvScheduleSettingsModel::class.java.classLoader)
            ?: RcvScheduleSettingsModel()
    )

    /**
     * The order here must match the Parcel constructor field for field, because Parcel data has no
     * names. duration is the only long, sitting between startTime and password, so moving it would
     * shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(meetingId)
        parcel.writeString(hostCode)
        parcel.writeString(participantCode)
        parcel.writeString(linkToJoin)
        parcel.writeString(userName)
        parcel.writeString(pstnPhone)
        parcel.writeString(meetingNotes)
        parcel.writeString(meetingName)
        parcel.writeString(startTime)
        parcel.writeLong(duration)
        parcel.writeString(password)
        parcel.writeParcelable(settings, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
     * machinery looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<RcvScheduledMeetingModel> {
        override fun createFromParcel(parcel: Parcel): RcvScheduledMeetingModel {
            return RcvScheduledMeetingModel(parcel)
        }

        override fun newArray(size: Int): Array<RcvScheduledMeetingModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Copies each meeting field from the wrapper's item info, except meetingId, which comes
         * from the wrapper itself. The settings model is attached unchanged.
         */
        fun fromMeetingItemWrapper(
            meetingItemWrapper: IMeetingItemWrapper,
            scheduleSettingsModel: RcvScheduleSettingsModel
        ): RcvScheduledMeetingModel {
            // The info object is fetched once and reused for every field below.
            val meetingInfo = meetingItemWrapper.meetingItemInfo()

            return RcvScheduledMeetingModel(
                meetingId = meetingItemWrapper.rcvMeetingId(),
                hostCode = meetingInfo.hostCode(),
                participantCode = meetingInfo.participantCode(),
                linkToJoin = meetingInfo.linkToJoin(),
                userName = meetingInfo.userName(),
                pstnPhone = meetingInfo.pstnPhone(),
                meetingNotes = meetingInfo.meetingNotes(),
                meetingName = meetingInfo.meetingName(),
                startTime = meetingInfo.startTime(),
                duration = meetingInfo.duration(),
                password = meetingInfo.password(),
                settings = scheduleSettingsModel
            )
        }
    }
}
