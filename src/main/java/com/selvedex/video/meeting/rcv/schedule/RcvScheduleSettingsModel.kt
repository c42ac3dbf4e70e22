/*
 * Collects the options of a scheduled meeting on top of the shared topic, time and duration,
 * flattens them through a Parcel and converts them to a MeetingSettingsModel. Several getters mask
 * stored values: usePmi reads false while encryption is enabled, and six allow or mute options
 * read false while usePmi reads true, so e2eeField controls both layers. writeToParcel, equals and
 * hashCode go through these getters, so they see the masked values, not the raw fields. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.selvedex.video.meeting.rcv.schedule

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.rcv.EWaitingRoomMode
import com.selvedex.core.rcv.MeetingSettingsModel
import com.selvedex.uikit.utils.DateUtils2
import java.util.TimeZone

class RcvScheduleSettingsModel : AbstractScheduleSettingsModel {
    var description = ""
    // The personal meeting ID is never used while end-to-end encryption is enabled.
    var usePmi = false
        get() = field && !e2eeField.isEnabled
    var isCanOnlyJoinAfterHost = false
    var isDateModified = false
    var isTimeModified = false
    /**
     * True exactly when the usePmi getter is forced to false by enabled encryption, whatever value
     * was set.
     */
    val isUsePmiLocked: Boolean
        get() = e2eeField.isEnabled
    /*
    return the actual waiting room field.
     */
    var waitingRoom = WaitingRoomFieldModel()
    var isMuteAudioForParticipants = false
        get() = field
    var isDisableVideoForParticipant = false
        get() = field
    var meetingPassword: String? = null
        get() = field
    var isOnlyHostsCanShareScreen = false
        get() = field
    var isOnlySignedInUserCanJoin = false
        get() = field
    /**
     * True when the flag was set through setRequireE2ee or the encryption field is enabled; for
     * example, flag false with e2eeField active and mandatory gives true.
     */
    val isRequireE2ee: Boolean
        get() = requireE2eeFlag || e2eeField.isEnabled
    var isOnlySignedInCoworkerCanJoin = false
        get() = field
    var isAllowChat = false
        get() = field
    // The following options are off while the personal meeting ID is used.
    var isAllowRecording = false
        get() = field && !usePmi
    var isAllowWhiteboard = false
        get() = field && !usePmi
    var isAllowAnnotation = false
        get() = field && !usePmi
    var isAllowRemoteControl = false
        get() = field && !usePmi
    var isMuteOnEntry = false
        get() = field && !usePmi
    var isAllowGuestVideo = false
        get() = field && !usePmi
    var isAutoRecord = false
        get() = field
    var isAutoTranscript = false
        get() = field
    var audioOption: String? = "4"
        get() = field

    /**
     * Read by the usePmi getter, so enabling e2ee also turns the PMI-masked options back on.
     * Example: usePmi and allowRecording both set true. With e2ee inactive, usePmi is true and
     * isAllowRecording false. With e2ee active and mandatory, usePmi is false and
     * isAllowRecording true.
     */
    var e2eeField: RcvE2eeFieldModel = RcvE2eeFieldModel()
    /**
     * Raw flag behind isRequireE2ee. writeToParcel stores the combined isRequireE2ee in its slot,
     * so after a round trip this flag is also true when encryption was enabled.
     */
    var requireE2eeFlag = false
    var formattedPmi: String? = null
    var isWaitingRoomLocked = false

    constructor()

    constructor(inputParcel: Parcel) : super(inputParcel) {
        this.description = inputParcel.readString() ?: ""
        // Stores the masked usePmi that writeToParcel wrote, so a PMI choice hidden by enabled
        // encryption reads back as false and stays false even if encryption is later switched off.
        usePmi = inputParcel.readByte() != 0.toByte()
        isCanOnlyJoinAfterHost = inputParcel.readByte() != 0.toByte()
        waitingRoom = inputParcel.readParcelable(WaitingRoomFieldModel::class.java.classLoader)
            ?: WaitingRoomFieldModel()
        isMuteAudioForParticipants = inputParcel.readByte() != 0.toByte()
        isDisableVideoForParticipant = inputParcel.readByte() != 0.toByte()
        meetingPassword = inputParcel.readString()
        isOnlyHostsCanShareScreen = inputParcel.readByte() != 0.toByte()
        isOnlySignedInUserCanJoin = inputParcel.readByte() != 0.toByte()
        requireE2eeFlag = inputParcel.readByte() != 0.toByte()
        isOnlySignedInCoworkerCanJoin = inputParcel.readByte() != 0.toByte()
        isAllowChat = inputParcel.readByte() != 0.toByte()
        // These read the masked values written by writeToParcel. A flag that read false under PMI
        // comes back stored as false, so clearing usePmi afterwards does not restore it.
        isAllowRecording = inputParcel.readByte() != 0.toByte()
        isAllowWhiteboard = inputParcel.readByte() != 0.toByte()
        isAllowAnnotation = inputParcel.readByte() != 0.toByte()
        isAllowRemoteControl = inputParcel.readByte() != 0.toByte()
        isMuteOnEntry = inputParcel.readByte() != 0.toByte()
        isAllowGuestVideo = inputParcel.readByte() != 0.toByte()
        isAutoRecord = inputParcel.readByte() != 0.toByte()
        isAutoTranscript = inputParcel.readByte() != 0.toByte()
        audioOption = inputParcel.readString()
        // Read last, after usePmi and the allow flags. The getters consult it only on access, so
        // masking applies once construction finishes.
        e2eeField =
            inputParcel.readParcelable(RcvE2eeFieldModel::class.java.classLoader)
                ?: RcvE2eeFieldModel()
    }

    fun setRequireE2ee(requireE2ee: Boolean) {
        this.requireE2eeFlag = requireE2ee
    }

    /**
     * Bypass holds if the caller allows joining before the host, or if encryption is active and
     * strict. For example, false with e2ee active and strict gives true, and false with e2ee
     * inactive gives false.
     */
    fun isWaitingRoomBypassAllowed(isAllowJoinBeforeHost: Boolean): Boolean {
        return isAllowJoinBeforeHost || e2eeField.isEnforced
    }

    fun isE2eeEnabled(): Boolean {
        return e2eeField.isEnabled
    }

    /**
     * Both operands pass through the PMI mask, so while usePmi reads true this is false. With
     * encryption enabled it is true if either mute on entry or remote control is allowed; without
     * it, only mute on entry counts.
     */
    val isJoinBlockedForGuest: Boolean
        get() = isMuteOnEntry || (e2eeField.isEnabled && isAllowRemoteControl)

    /**
     * Mirrors isJoinBlockedForGuest with the roles swapped: without encryption only remote control
     * counts, and with encryption enabled either option does.
     */
    val isJoinBlockedForOthers: Boolean
        get() = isAllowRemoteControl || (e2eeField.isEnabled && isMuteOnEntry)

    fun toMeetingSettingsModel(): MeetingSettingsModel {
        // Starts from a model built for the device's default time zone id, then copies each option
        // in. Several values are negated; for example, attendee audio on is the opposite of
        // isMuteAudioForParticipants, and join before host is the opposite of
        // isCanOnlyJoinAfterHost.
        return MeetingSettingsModel.createMeetingSettingsModel(TimeZone.getDefault().id).apply {
            setMeetingName(this@RcvScheduleSettingsModel.topic)
            setStartTime(DateUtils2.convertToISO8601(this@RcvScheduleSettingsModel.startTime))
            setDuration(this@RcvScheduleSettingsModel.duration.toLong())
            setAttendeeAudioOn(!isMuteAudioForParticipants)
            setAttendeeVideoOn(!isDisableVideoForParticipant)
            setUsePMI(usePmi)
            setAllowJoinBeforeHost(!isCanOnlyJoinAfterHost)
            // roomMode is used as an index into the enum's constants, so it must lie between 0 and
            // their count minus one, or the array access throws.
            waitingRoomMode = EWaitingRoomMode.values()[this@RcvScheduleSettingsModel.waitingRoom.roomMode]
            setLoginedUserCanJoin(isOnlySignedInUserCanJoin)
            setCoWorkerUserCanJoin(isOnlySignedInCoworkerCanJoin)
            // A null or empty password is skipped, leaving whatever the freshly created model
            // holds.
            if (!meetingPassword.isNullOrEmpty()) {
                setMeetingPassword(meetingPassword)
            }
            setAllowSharingScreen(!isOnlyHostsCanShareScreen)
            setE2eeStatus(e2eeField.isEnabled)
        }
    }

    /**
     * Compares through the getters, so masked options count as false and isRequireE2ee is compared
     * rather than the raw flag. isOnlyHostsCanShareScreen is not compared, and hashCode leaves it
     * out as well, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean = super.equals(other) &&
        (other is RcvScheduleSettingsModel) &&
        (other as RcvScheduleSettingsModel).description == description &&
        other.usePmi == usePmi &&
        other.isCanOnlyJoinAfterHost == isCanOnlyJoinAfterHost &&
        other.waitingRoom == waitingRoom &&
        other.isMuteAudioForParticipants == isMuteAudioForParticipants &&
        other.isDisableVideoForParticipant == isDisableVideoForParticipant &&
        other.meetingPassword == meetingPassword &&
        other.isOnlySignedInUserCanJoin == isOnlySignedInUserCanJoin &&
        other.isRequireE2ee == isRequireE2ee &&
        other.isOnlySignedInCoworkerCanJoin == isOnlySignedInCoworkerCanJoin &&
        other.isAllowChat == isAllowChat &&
        other.isAllowRecording == isAllowRecording &&
        other.isAllowWhiteboard == isAllowWhiteboard &&
        other.isAllowAnnotation == isAllowAnnotation &&
        other.isAllowRemoteControl == isAllowRemoteControl &&
        other.isMuteOnEntry == isMuteOnEntry &&
        other.isAllowGuestVideo == isAllowGuestVideo &&
        other.isAutoRecord == isAutoRecord &&
        other.isAutoTranscript == isAutoTranscript &&
        other.audioOption == audioOption &&
        other.e2eeField == e2eeField

    /**
     * Combines the same values that equals compares, in a 31-multiplier chain, so equal models
     * hash alike; nullable strings contribute 0 when null.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + usePmi.hashCode()
        result = 31 * result + isCanOnlyJoinAfterHost.hashCode()
        result = 31 * result + waitingRoom.hashCode()
        result = 31 * result + isMuteAudioForParticipants.hashCode()
        result = 31 * result + isDisableVideoForParticipant.hashCode()
        result = 31 * result + (meetingPassword?.hashCode() ?: 0)
        result = 31 * result + isOnlySignedInUserCanJoin.hashCode()
        result = 31 * result + isRequireE2ee.hashCode()
        result = 31 * result + isOnlySignedInCoworkerCanJoin.hashCode()
        result = 31 * result + isAllowChat.hashCode()
        result = 31 * result + isAllowRecording.hashCode()
        result = 31 * result + isAllowWhiteboard.hashCode()
        result = 31 * result + isAllowAnnotation.hashCode()
        result = 31 * result + isAllowRemoteControl.hashCode()
        result = 31 * result + isMuteOnEntry.hashCode()
        result = 31 * result + isAllowGuestVideo.hashCode()
        result = 31 * result + isAutoRecord.hashCode()
        result = 31 * result + isAutoTranscript.hashCode()
        result = 31 * result + (audioOption?.hashCode() ?: 0)
        result = 31 * result + e2eeField.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parent's three fields go first, matching the parcel constructor, which reads them
        // through super before the subclass fields.
        super.writeToParcel(dest, flags)
        dest.writeString(description)
        dest.writeByte((if (usePmi) 1 else 0).toByte())
        dest.writeByte((if (isCanOnlyJoinAfterHost) 1 else 0).toByte())
        dest.writeParcelable(waitingRoom, flags)
        dest.writeByte((if (isMuteAudioForParticipants) 1 else 0).toByte())
        dest.writeByte((if (isDisableVideoForParticipant) 1 else 0).toByte())
        dest.writeString(meetingPassword)
        dest.writeByte((if (isOnlyHostsCanShareScreen) 1 else 0).toByte())
        dest.writeByte((if (isOnlySignedInUserCanJoin) 1 else 0).toByte())
        dest.writeByte((if (isRequireE2ee) 1 else 0).toByte())
        dest.writeByte((if (isOnlySignedInCoworkerCanJoin) 1 else 0).toByte())
        dest.writeByte((if (isAllowChat) 1 else 0).toByte())
        dest.writeByte((if (isAllowRecording) 1 else 0).toByte())
        dest.writeByte((if (isAllowWhiteboard) 1 else 0).toByte())
        dest.writeByte((if (isAllowAnnotation) 1 else 0).toByte())
        dest.writeByte((if (isAllowRemoteControl) 1 else 0).toByte())
        dest.writeByte((if (isMuteOnEntry) 1 else 0).toByte())
        dest.writeByte((if (isAllowGuestVideo) 1 else 0).toByte())
        dest.writeByte((if (isAutoRecord) 1 else 0).toByte())
        dest.writeByte((if (isAutoTranscript) 1 else 0).toByte())
        dest.writeString(audioOption)
        // Written last to match the constructor. The nested model is written through its own
        // writeToParcel, so only its active flag and derived states travel.
        dest.writeParcelable(e2eeField, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RcvScheduleSettingsModel> {
            override fun createFromParcel(inputParcel: Parcel): RcvScheduleSettingsModel =
                RcvScheduleSettingsModel(inputParcel)

            override fun newArray(size: Int): Array<RcvScheduleSettingsModel?> = arrayOfNulls(size)
        }
    }
}
