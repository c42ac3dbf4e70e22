/*
 * Holds the options for scheduling a new meeting, carries them between Android components as a
 * Parcelable, and turns them into a MeetingSettingsModel in toMeetingSettingsModel. The Parcel
 * constructor and writeToParcel must stay in step: base class fields go first through super, then
 * this class's six fields in one fixed order. equals and hashCode both build on the base class and
 * cover the same six fields.
 */
package com.selvedex.ui.meetings.rcv.schedule

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.MeetingSettingsModel
import com.selvedex.ui.meetings.schedule.AbstractScheduleSettingsModel
import com.selvedex.uikit.utils.TimeUtils
import java.util.TimeZone

class RcvScheduleSettingsModel : AbstractScheduleSettingsModel, Parcelable {
    constructor() {
    }

    /**
     * super(parcel) reads the base fields first, matching writeToParcel, and the reads below then
     * take the rest in write order; a null alternative host becomes an empty string, while the
     * password may stay null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        alternativeHost = parcel.readString() ?: ""
        usePmi = parcel.readByte() != 0.toByte()
        allowJoinBeforeHost = parcel.readByte() != 0.toByte()
        muteAudioForParticipants = parcel.readByte() != 0.toByte()
        muteVideoForParticipants = parcel.readByte() != 0.toByte()
        meetingPassword = parcel.readString()
    }

    /**
     * Alternative host.
     */
    var alternativeHost = ""

    /**
     * Should new meeting use PMI.
     */
    var usePmi = false

    /**
     * Should new meeting allow participants join before host.
     */
    var allowJoinBeforeHost = true

    /**
     * Should mute audio for participants on new meeting.
     */
    var muteAudioForParticipants = false

    /**
     * Should close video off for participants on new meeting.
     */
    var muteVideoForParticipants = false

    /**
     * Meeting password.
     */
    var meetingPassword: String? = null

    /**
     * Transform to MeetingSettingsModel
     */
    override fun toMeetingSettingsModel(): MeetingSettingsModel {
        // The time zone is the device's default zone ID at the moment of the call, not one stored
        // in this model.
        val meetingSettings = MeetingSettingsModel.createMeetingSettingsModel(
            TimeZone.getDefault().id
        )

        meetingSettings.setMeetingName(topic)
        meetingSettings.setStartTime(TimeUtils.convertTime(startTime))
        meetingSettings.setDuration(durationInMinutes)
        // The settings model takes "on" flags, so each mute flag is inverted:
        // muteAudioForParticipants true sends attendee audio off.
        meetingSettings.setAttendeeAudioOn(!muteAudioForParticipants)
        meetingSettings.setAttendeeVideoOn(!muteVideoForParticipants)
        meetingSettings.setUsePMI(usePmi)
        meetingSettings.setAllowJoinBeforeHost(allowJoinBeforeHost)

        // A null or empty password leaves the password unset on the settings model instead of
        // setting an empty one.
        if (meetingPassword.isNullOrEmpty().not()) {
            meetingSettings.setMeetingPassword(meetingPassword)
        }

        return meetingSettings
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeString(alternativeHost)
        // Each Boolean travels as one byte, 1 or 0, and the Parcel constructor reads any nonzero
        // byte back as true.
        dest.writeByte(if (usePmi) 1 else 0)
        dest.writeByte(if (allowJoinBeforeHost) 1 else 0)
        dest.writeByte(if (muteAudioForParticipants) 1 else 0)
        dest.writeByte(if (muteVideoForParticipants) 1 else 0)
        dest.writeString(meetingPassword)
    }

    override fun equals(other: Any?): Boolean {
        return super.equals(other)
                && other is RcvScheduleSettingsModel
                && other.alternativeHost == alternativeHost
                && other.usePmi == usePmi
                && other.allowJoinBeforeHost == allowJoinBeforeHost
                && other.muteAudioForParticipants == muteAudioForParticipants
                && other.muteVideoForParticipants == muteVideoForParticipants
                && other.meetingPassword == meetingPassword
    }

    override fun hashCode(): Int {
        // Folds each field into the base hash with the multiply-by-31 step, over the same fields
        // equals compares, so equal models hash alike; a null password adds 0.
        var result = super.hashCode()
        result = 31 * result + alternativeHost.hashCode()
        result = 31 * result + usePmi.hashCode()
        result = 31 * result + allowJoinBeforeHost.hashCode()
        result = 31 * result + muteAudioForParticipants.hashCode()
        result = 31 * result + muteVideoForParticipants.hashCode()
        result = 31 * result + (meetingPassword?.hashCode() ?: 0)

        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RcvScheduleSettingsModel> {
        override fun createFromParcel(parcel: Parcel) =
            RcvScheduleSettingsModel(parcel)

        override fun newArray(size: Int) =
            arrayOfNulls<RcvScheduleSettingsModel?>(size)
    }
}
