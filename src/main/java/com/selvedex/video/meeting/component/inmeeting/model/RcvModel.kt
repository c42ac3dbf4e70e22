/*
 * Holds the settings for starting or joining a meeting in a mutable model. The model can be built
 * with RcvModelBuilder, copied with clone and passed between Android components as a Parcelable. A
 * Parcel is read back by position with no field names, so writeToParcel and the Parcel constructor
 * must handle the same values in the same order. The Parcel constructor first runs the no-argument
 * constructor to set every default, then overwrites each parceled property in turn.
 */
package com.selvedex.video.meeting.component.inmeeting.model

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage
import meeting.parcel.readAudioRouteType
import meeting.parcel.readBoolean as readNullableBoolean
import meeting.parcel.readLong as readNullableLong
import meeting.parcel.readMeetingType
import meeting.parcel.writeAudioRouteType
import meeting.parcel.writeBoolean as writeNullableBoolean
import meeting.parcel.writeLong as writeNullableLong
import meeting.parcel.writeMeetingType

/**
 * The parameters audioOption, videoOption and waitingRoomEnabled are not properties themselves;
 * they only seed the properties declared in the body.
 */
class RcvModel(
    var meetingType: MeetingType?,
    var meetingId: String? = null,
    var displayName: String? = null,
    var meetingNumber: String? = null,
    var passcode: String? = null,
    var joinWithAudio: Boolean = true,
    var unreadChatMessage: UnreadChatMessage? = null,
    var muteOnEntry: Boolean? = null,
    var videoMuted: Boolean? = null,
    var personalMeetingId: Long? = null,
    var hostId: Long? = null,
    var subject: String? = null,
    var inviteCode: String? = null,
    var startTime: Long? = null,
    var participantIds: ArrayList<Long> = arrayListOf(),
    audioOption: EAudioConnectOption = EAudioConnectOption.USE_DEFAULT,
    videoOption: EVideoConnectOption = EVideoConnectOption.USE_DEFAULT,
    var cameraOff: Boolean = false,
    var lockedRoom: Boolean = false,
    var sharingEnabled: Boolean = false,
    var audioRouteType: EAudioRouteType? = null,
    waitingRoomEnabled: Boolean = false,
    var meetingName: String? = null,
    var minimizeOnEnter: Boolean = false,
    var userName: String? = null,
    var meetingUrl: String? = null,
    var isPmiMeeting: Boolean = false,
    var needSaveState: Boolean = false,
    var recordId: Long? = null
) : Parcelable, Cloneable {

    // Not part of the parcel
    var audioMuted: Boolean? = null

    var audioConnectOption: EAudioConnectOption = audioOption

    var videoConnectOption: EVideoConnectOption = videoOption

    /**
     * Typed Boolean? although the constructor parameter is Boolean, so null can only appear
     * through assignment or a parcel read.
     */
    var waitingRoomEnabled: Boolean? = waitingRoomEnabled

    /**
     * Passes null for meetingType and lets every other parameter take its default.
     */
    constructor() : this(null)

    constructor(parcel: Parcel) : this() {
        meetingType = parcel.readMeetingType()
        meetingId = parcel.readString()
        displayName = parcel.readString()
        meetingNumber = parcel.readString()
        passcode = parcel.readString()
        // A null read gives false here, unlike the primary constructor default of true.
        joinWithAudio = parcel.readNullableBoolean() ?: false
        unreadChatMessage = parcel.readParcelable(UnreadChatMessage::class.java.classLoader)
        muteOnEntry = parcel.readNullableBoolean()
        videoMuted = parcel.readNullableBoolean()
        personalMeetingId = parcel.readNullableLong()
        hostId = parcel.readNullableLong()
        subject = parcel.readString()
        inviteCode = parcel.readString()
        startTime = parcel.readNullableLong()
        // readList appends into participantIds, which this() left as an empty list, so the read
        // elements become its contents.
        parcel.readList(participantIds, Long::class.java.classLoader)
        // Enums travel as ordinals, so writer and reader need the same constant order; an index
        // outside values() throws ArrayIndexOutOfBoundsException.
        audioConnectOption = EAudioConnectOption.values()[parcel.readInt()]
        videoConnectOption = EVideoConnectOption.values()[parcel.readInt()]
        cameraOff = parcel.readNullableBoolean() ?: false
        lockedRoom = parcel.readNullableBoolean() ?: false
        sharingEnabled = parcel.readNullableBoolean() ?: false
        audioRouteType = parcel.readAudioRouteType()
        // On a null read this falls back to the property's current value, which this() set to
        // false.
        waitingRoomEnabled = parcel.readNullableBoolean() ?: waitingRoomEnabled
        meetingName = parcel.readString()
        minimizeOnEnter = parcel.readNullableBoolean() ?: false
        userName = parcel.readString()
        meetingUrl = parcel.readString()
        isPmiMeeting = parcel.readNullableBoolean() ?: false
        needSaveState = parcel.readNullableBoolean() ?: false
        recordId = parcel.readNullableLong()
    }

    /**
     * Collects a subset of RcvModel values through chained setters and turns them into a model
     * with build. Note that passcode defaults to an empty string here instead of null.
     */
    class RcvModelBuilder(private val meetingType: MeetingType?) {
        private var meetingId: String? = null
        private var passcode: String = ""
        /**
         * meetingNumber and videoOption are public, so callers set them directly rather than
         * through a setter.
         */
        var meetingNumber: String? = null
        private var startTime: Long? = null
        private var personalMeetingId: Long? = null
        private var hostId: Long? = null
        private var subject: String? = null
        private var inviteCode: String? = null
        private var unreadChatMessage: UnreadChatMessage? = null
        private var muteOnEntry: Boolean? = null
        private var videoMuted: Boolean? = null
        private var joinWithAudio: Boolean = true
        private var cameraOff: Boolean = false
        private var participantIds: ArrayList<Long> = arrayListOf()
        private var audioOption: EAudioConnectOption = EAudioConnectOption.USE_DEFAULT
        var videoOption: EVideoConnectOption = EVideoConnectOption.USE_DEFAULT
        private var sharingEnabled: Boolean = false

        fun setMeetingId(value: String?) = apply { meetingId = value }
        fun setPasscode(value: String) = apply { passcode = value }
        fun setStartTime(value: Long?) = apply { startTime = value }
        fun setPersonalMeetingId(value: Long?) = apply { personalMeetingId = value }
        fun setHostId(value: Long?) = apply { hostId = value }
        fun setSubject(value: String?) = apply { subject = value }
        fun setInviteCode(value: String?) = apply { inviteCode = value }
        fun setAudioOption(value: EAudioConnectOption) = apply { audioOption = value }
        fun setSharingEnabled(value: Boolean) = apply { sharingEnabled = value }

        /**
         * Runs block with the builder as its argument and returns the same builder, so a
         * configuration step can sit inside a call chain.
         */
        fun configure(block: (RcvModelBuilder) -> Unit): RcvModelBuilder {
            block(this)
            return this
        }

        /**
         * Each call creates a new RcvModel that receives the builder's own participantIds list
         * rather than a copy, and displayName is always null. Values the builder has no field for,
         * such as lockedRoom, audioRouteType, meetingName and recordId, keep the primary
         * constructor defaults.
         */
        fun build(): RcvModel {
            return RcvModel(
                meetingType,
                meetingId,
                displayName = null,
                meetingNumber,
                passcode,
                joinWithAudio = joinWithAudio,
                unreadChatMessage = unreadChatMessage,
                muteOnEntry = muteOnEntry,
                videoMuted = videoMuted,
                personalMeetingId = personalMeetingId,
                hostId = hostId,
                subject = subject,
                inviteCode = inviteCode,
                startTime = startTime,
                participantIds = participantIds,
                audioOption = audioOption,
                videoOption = videoOption,
                cameraOff = cameraOff,
                waitingRoomEnabled = sharingEnabled
            )
        }

        /**
         * As a member, this apply wins over the standard library extension of the same name, so
         * the one-line setters above call it and return RcvModelBuilder.
         */
        fun apply(block: RcvModelBuilder.() -> Unit): RcvModelBuilder {
            block(this)
            return this
        }
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the 29 parceled values in the exact order the Parcel constructor reads them;
     * audioMuted comes back as null after a round trip. Adding a field means adding a write here
     * and a read at the matching position there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMeetingType(meetingType)
        parcel.writeString(meetingId)
        parcel.writeString(displayName)
        parcel.writeString(meetingNumber)
        parcel.writeString(passcode)
        parcel.writeNullableBoolean(joinWithAudio)
        parcel.writeParcelable(unreadChatMessage, flags)
        parcel.writeNullableBoolean(muteOnEntry)
        parcel.writeNullableBoolean(videoMuted)
        parcel.writeNullableLong(personalMeetingId)
        parcel.writeNullableLong(hostId)
        parcel.writeString(subject)
        parcel.writeString(inviteCode)
        parcel.writeNullableLong(startTime)
        parcel.writeList(participantIds)
        parcel.writeInt(audioConnectOption.ordinal)
        parcel.writeInt(videoConnectOption.ordinal)
        parcel.writeNullableBoolean(cameraOff)
        parcel.writeNullableBoolean(lockedRoom)
        parcel.writeNullableBoolean(sharingEnabled)
        parcel.writeAudioRouteType(audioRouteType)
        parcel.writeNullableBoolean(waitingRoomEnabled)
        parcel.writeString(meetingName)
        parcel.writeNullableBoolean(minimizeOnEnter)
        parcel.writeString(userName)
        parcel.writeString(meetingUrl)
        parcel.writeNullableBoolean(isPmiMeeting)
        parcel.writeNullableBoolean(needSaveState)
        parcel.writeNullableLong(recordId)
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares participantIds and unreadChatMessage
     * with the original. Implementing Cloneable keeps it from throwing CloneNotSupportedException,
     * and callers must cast the Any result.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android's
     * Parcelable mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<RcvModel> {
        override fun createFromParcel(parcel: Parcel): RcvModel {
            return RcvModel(parcel)
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<RcvModel?> {
            return arrayOfNulls(size)
        }
    }
}
