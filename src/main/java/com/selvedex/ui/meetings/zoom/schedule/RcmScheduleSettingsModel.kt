/*
 * Holds the settings for scheduling a meeting, on top of the fields kept by
 * AbstractScheduleSettingsModel, and makes them a Parcelable so they can pass between screens.
 * toMeetingItem copies these settings onto a meeting item obtained from the meeting service. On
 * the way it turns the recurrence and audio enums into the item's codes and the dial-in countries
 * into uppercased codes. writeToParcel and the Parcel constructor must keep the same field order
 * after the superclass's part.
 */
package com.selvedex.ui.meetings.zoom.schedule

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.ui.meetings.schedule.AbstractScheduleSettingsModel
import com.selvedex.ui.meetings.zoom.ZoomMeetingHelper
import com.selvedex.ui.meetings.zoom.dialincountries.IxvaLorCountryModel
import us.zoom.sdk.v
import java.util.Locale

class RcmScheduleSettingsModel : AbstractScheduleSettingsModel {

    var recurrence: RecurrenceType = RecurrenceType.NEVER
    var timeZoneId: String? = null
    var repeatEndTime: Long = 0
    var isHostVideoOn: Boolean = false
    private var muteOnEntry = true
    var isAttendeeVideoOn = true
    var audioType: AudioType = AudioType.TELEPHONE_AND_VOIP
    var canJoinBeforeHost = true
    var ixvaLorCountries: List<IxvaLorCountryModel> = arrayListOf()
    var meetingPassword: String? = null
    var isAutoRecord: Boolean = false
    var usePmiAsMeetingId: Boolean = false
    var hostKey: String? = null
    var isWaitingRoomEnabled = false
    var isAutoMuteEnabled = false

    constructor() : super()

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each Boolean comes in as a
     * byte, and any nonzero byte means true. A new field has to go at the same position in both
     * methods.
     */
    constructor(parcel: Parcel) : super(parcel) {
        timeZoneId = parcel.readString()
        repeatEndTime = parcel.readLong()
        isHostVideoOn = parcel.readByte() != 0.toByte()
        muteOnEntry = parcel.readByte() != 0.toByte()
        isAttendeeVideoOn = parcel.readByte() != 0.toByte()
        meetingPassword = parcel.readString()
        canJoinBeforeHost = parcel.readByte() != 0.toByte()
        isAutoRecord = parcel.readByte() != 0.toByte()
        usePmiAsMeetingId = parcel.readByte() != 0.toByte()
        hostKey = parcel.readString()
        isWaitingRoomEnabled = parcel.readByte() != 0.toByte()
        isAutoMuteEnabled = parcel.readByte() != 0.toByte()
        // A missing list reads back as an empty list, so ixvaLorCountries is never null.
        ixvaLorCountries = parcel.createTypedArrayList(IxvaLorCountryModel.CREATOR) ?: arrayListOf()
    }

    /**
     * Returns null when the meeting service or the item it creates is null, and then no settings
     * are applied. Otherwise it returns the same item with every setting below applied.
     */
    fun toMeetingItem(): v? {
        return ZoomMeetingHelper.getMeetingService()?.cmX()?.apply {
            AO(topic)
            gE(startTime)
            AP(timeZoneId)
            setCanJoinBeforeHost(this@RcmScheduleSettingsModel.canJoinBeforeHost)
            tk(durationInMinutes)
            gF(repeatEndTime)
            // Numeric recurrence codes expected by the meeting item
            tl(
                when (recurrence) {
                    // The when is an expression with no else branch, so every RecurrenceType must
                    // have a code here or the build fails. For example, EVERY_2_WEEKS sends 3.
                    RecurrenceType.NEVER -> {
                        0
                    }

                    RecurrenceType.EVERY_DAY -> {
                        1
                    }

                    RecurrenceType.EVERY_WEEK -> {
                        2
                    }

                    RecurrenceType.EVERY_2_WEEKS -> {
                        3
                    }

                    RecurrenceType.EVERY_MONTH -> {
                        4
                    }

                    RecurrenceType.EVERY_YEAR -> {
                        5
                    }
                }
            )
            // The item takes "video off" flags, so the "on" flags are negated. For example,
            // isHostVideoOn true sends false.
            setHostVideoOff(!isHostVideoOn)
            setAttendeeVideoOff(!isAttendeeVideoOn)
            c(
                when (audioType) {
                    // This mapping also has no else branch, so a new AudioType value needs its own
                    // line here.
                    AudioType.TELEPHONE_ONLY -> v.a_2.AUDIO_TYPE_TELEPHONY
                    AudioType.VOIP_ONLY -> v.a_2.AUDIO_TYPE_VOIP
                    AudioType.TELEPHONE_AND_VOIP -> v.a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY
                    AudioType.THIRD_PARTY_AUDIO -> v.a_2.AUDIO_TYPE_THIRD_PARTY_AUDIO
                }
            )
            AQ(ZoomMeetingHelper.getMeetingInfo()?.cmn())
            setPassword(meetingPassword)
            dG(isAutoRecord)
            setUsePmiAsMeetingID(usePmiAsMeetingId)
            AR(hostKey)
            // Codes are uppercased with the default locale. For example, iosNames "gb" and "de"
            // give ["GB", "DE"].
            val countryCodes = ixvaLorCountries.map { it.iosName.uppercase(Locale.getDefault()) }
            // If the meeting info or its settings object is null, no dial-in countries are set on
            // the item.
            ZoomMeetingHelper.getMeetingInfo()?.cms()?.let { ixvaLorSettings ->
                ixvaLorSettings.aW(countryCodes)
                a(ixvaLorSettings)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The superclass writes its part first, matching the Parcel constructor, which calls
        // super(parcel) before reading this class's fields.
        super.writeToParcel(parcel, flags)
        parcel.writeString(timeZoneId)
        parcel.writeLong(repeatEndTime)
        parcel.writeByte(if (isHostVideoOn) 1 else 0)
        parcel.writeByte(if (muteOnEntry) 1 else 0)
        parcel.writeByte(if (isAttendeeVideoOn) 1 else 0)
        parcel.writeString(meetingPassword)
        parcel.writeByte(if (canJoinBeforeHost) 1 else 0)
        parcel.writeByte(if (isAutoRecord) 1 else 0)
        parcel.writeByte(if (usePmiAsMeetingId) 1 else 0)
        parcel.writeString(hostKey)
        parcel.writeByte(if (isWaitingRoomEnabled) 1 else 0)
        parcel.writeByte(if (isAutoMuteEnabled) 1 else 0)
        // Each country is written with its own writeToParcel and read back by createTypedArrayList
        // through IxvaLorCountryModel.CREATOR.
        parcel.writeTypedList(ixvaLorCountries)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RcmScheduleSettingsModel> {
        override fun createFromParcel(parcel: Parcel): RcmScheduleSettingsModel {
            return RcmScheduleSettingsModel(parcel)
        }

        override fun newArray(size: Int): Array<RcmScheduleSettingsModel?> {
            return arrayOfNulls(size)
        }
    }
}
