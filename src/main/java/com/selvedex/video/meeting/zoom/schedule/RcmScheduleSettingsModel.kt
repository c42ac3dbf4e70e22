/*
 * Holds meeting scheduling settings on top of the base model's state and carries them through an
 * Android Parcel. writeToParcel writes the base part first and then this class's fields in a fixed
 * order, and the Parcel constructor reads them back in that same order, so the two lists must
 * change together. toZoomScheduleInfo copies the settings into an object obtained from
 * ZoomMeetingManager. It returns null when that object cannot be had.
 */
package com.selvedex.video.meeting.zoom.schedule

import com.selvedex.video.meeting.zoom.viemodel.toAutoRecordType
import android.os.Parcel
import android.os.Parcelable
import com.selvedex.video.meeting.rcv.schedule.AbstractScheduleSettingsModel
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import java.util.Locale
import us.zoom.sdk.q0_2

class RcmScheduleSettingsModel : AbstractScheduleSettingsModel {
    constructor() : super()

    /**
     * Kotlin runs the property initializers below after super(parcel) but before this body, so
     * each read here replaces its default. The base class reads its part of the parcel first.
     */
    constructor(parcel: Parcel) : super(parcel) {
        meetingTitle = parcel.readString()
        duration2 = parcel.readLong()
        // Booleans travel as one byte each: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        isPasscodeRequired = parcel.readByte() != 0.toByte()
        hostVideoOn = parcel.readByte() != 0.toByte()
        isVoipEnabled = parcel.readByte() != 0.toByte()
        isMuteUponEntry = parcel.readByte() != 0.toByte()
        passcode = parcel.readString()
        isAutoRecord = parcel.readByte() != 0.toByte()
        isWaitingRoomEnabled = parcel.readByte() != 0.toByte()
        isParticipantVideoOn = parcel.readByte() != 0.toByte()
        isJoinBeforeHost = parcel.readByte() != 0.toByte()
        alternativeHosts = parcel.readString()
        isRegistrationRequired = parcel.readByte() != 0.toByte()
        isApprovalRequired = parcel.readByte() != 0.toByte()
        isEncryptionEnabled = parcel.readByte() != 0.toByte()
        isOwnPmi = parcel.readByte() != 0.toByte()
        isCaptchaRequired = parcel.readByte() != 0.toByte()
        isHostKeyRequired = parcel.readByte() != 0.toByte()
        isAudioAutoStart = parcel.readByte() != 0.toByte()
        isSpeakerView = parcel.readByte() != 0.toByte()
        isCloudRecordingOn = parcel.readByte() != 0.toByte()
        isLocalRecordingOn = parcel.readByte() != 0.toByte()
        agenda = parcel.readString()
        isMeetingLocked = parcel.readByte() != 0.toByte()
        isZoomRoomAllowed = parcel.readByte() != 0.toByte()
        // If the parcel yields null here, an empty list is used so the property stays non-null.
        ixvaLorCountries = parcel.createTypedArrayList(IxvaLorCountryModel)
            ?: ArrayList()
    }

    /**
     * repeatType, audioOption and scheduledTime are not written to the parcel, so a rebuilt
     * instance keeps these defaults.
     */
    var repeatType: RepeatFrequency = RepeatFrequency.NEVER
    var hostVideoOn = true
    // VoIpOption
    var isVoipEnabled = true
    // audio
    var audioOption = AudioOption.TELEPHONE_AND_VOIP
    var ixvaLorCountries: List<IxvaLorCountryModel> = ArrayList()
    var isAutoRecord = true
    // scheduleInfo
    var scheduledTime = -1L
    var meetingTitle: String? = null
    var duration2: Long = 0
    // security
    var isPasscodeRequired = false
    var isMuteUponEntry = false
    var passcode: String? = null
    var isWaitingRoomEnabled = false
    var isParticipantVideoOn = false
    var isJoinBeforeHost = false
    var alternativeHosts: String? = null
    var isRegistrationRequired = false
    var isApprovalRequired = false
    var isEncryptionEnabled = false
    var isOwnPmi = false
    var isCaptchaRequired = false
    var isHostKeyRequired = false
    var isAudioAutoStart = false
    var isSpeakerView = false
    var isCloudRecordingOn = false
    var isLocalRecordingOn = false
    var agenda: String? = null
    var isMeetingLocked = false
    var isZoomRoomAllowed = false

    /**
     * Returns null if the sharing controller or its k() result is null. Otherwise each value is
     * handed in turn to a method of that object inside apply, and the same object is returned.
     */
    fun toZoomScheduleInfo(): q0_2? =
        ZoomMeetingManager.getSharingController()?.k()?.apply {
            A(topic)
            L(startTime)
            H(meetingTitle)
            n(isAutoRecord)
            s(duration)
            J(duration2)
            // The frequency becomes an integer from 0 for NEVER to 5 for EVERY_YEAR; for example,
            // EVERY_2_WEEKS passes 3. This when has no else, so a new RepeatFrequency value needs
            // a branch before the code compiles.
            g(
                when (repeatType) {
                    RepeatFrequency.NEVER -> 0
                    RepeatFrequency.EVERY_DAY -> 1
                    RepeatFrequency.EVERY_WEEK -> 2
                    RepeatFrequency.EVERY_2_WEEKS -> 3
                    RepeatFrequency.EVERY_MONTH -> 4
                    RepeatFrequency.EVERY_YEAR -> 5
                }
            )
            // These two receive the negated flag: isPasscodeRequired = true passes false.
            u(!isPasscodeRequired)
            w(!isVoipEnabled)
            y(
                when (audioOption) {
                    AudioOption.TELEPHONE_ONLY -> q0_2.a_2.AUDIO_TYPE_TELEPHONY
                    AudioOption.VOIP_ONLY -> q0_2.a_2.AUDIO_TYPE_VOIP
                    AudioOption.TELEPHONE_AND_VOIP -> q0_2.a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY
                    AudioOption.THIRD_PARTY_AUDIO -> q0_2.a_2.AUDIO_TYPE_THIRD_PARTY_AUDIO
                }
            )
            // If the audio controller is null, null is passed here.
            x(ZoomMeetingManager.getAudioController()?.l())
            j(passcode)
            d(isParticipantVideoOn)
            h(isJoinBeforeHost)
            l(alternativeHosts)
            // The names are uppercased in the default locale; for example, an iosName of "us"
            // becomes "US".
            val countryNames = mutableListOf<String>()
            for (country in ixvaLorCountries) {
                countryNames.add(country.iosName.uppercase(Locale.getDefault()))
            }
            // The list is passed on, and O is called, only when both the audio controller and its
            // a() result are non-null. Otherwise the names built above go unused.
            ZoomMeetingManager.getAudioController()?.a()?.let {
                it.g(countryNames)
                O(it)
            }
            m(toAutoRecordType(agenda))
            K(isCloudRecordingOn)
        }

    /**
     * A Parcel holds no field names, so adding or moving a write without the matching read in the
     * constructor shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(meetingTitle)
        parcel.writeLong(duration2)
        parcel.writeByte(if (isPasscodeRequired) 1.toByte() else 0.toByte())
        parcel.writeByte(if (hostVideoOn) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isVoipEnabled) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isMuteUponEntry) 1.toByte() else 0.toByte())
        parcel.writeString(passcode)
        parcel.writeByte(if (isAutoRecord) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isWaitingRoomEnabled) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isParticipantVideoOn) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isJoinBeforeHost) 1.toByte() else 0.toByte())
        parcel.writeString(alternativeHosts)
        parcel.writeByte(if (isRegistrationRequired) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isApprovalRequired) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isEncryptionEnabled) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isOwnPmi) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isCaptchaRequired) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isHostKeyRequired) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isAudioAutoStart) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isSpeakerView) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isCloudRecordingOn) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isLocalRecordingOn) 1.toByte() else 0.toByte())
        parcel.writeString(agenda)
        parcel.writeByte(if (isMeetingLocked) 1.toByte() else 0.toByte())
        parcel.writeByte(if (isZoomRoomAllowed) 1.toByte() else 0.toByte())
        parcel.writeTypedList(ixvaLorCountries)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android looks
     * up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<RcmScheduleSettingsModel> {
        override fun createFromParcel(parcel: Parcel): RcmScheduleSettingsModel {
            return RcmScheduleSettingsModel(parcel)
        }

        override fun newArray(size: Int): Array<RcmScheduleSettingsModel?> {
            return arrayOfNulls(size)
        }
    }
}
