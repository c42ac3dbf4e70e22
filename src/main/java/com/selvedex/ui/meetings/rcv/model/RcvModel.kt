/*
 * Holds the settings for joining one meeting (session, id, password, scheduling and group data,
 * user name, join URL, participant ids, and audio and video options) and carries them between
 * Android components as a Parcelable. Objects come from the full constructor, from
 * Builder.build(), which calls that constructor, or from CREATOR, which rebuilds one from a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel carries no field names.
 */
package com.selvedex.ui.meetings.rcv.model

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.EAudioConnectOption
import com.selvedex.core.EVideoConnectOption
import com.selvedex.ui.meetings.rcv.chat.unread.UnreadChatMessage

/**
 * The empty primary constructor sets every field to its default, and both secondary constructors
 * then overwrite the fields from their arguments or from the Parcel.
 */
class RcvModel() : Parcelable {
    var meetingSession: MeetingSession? = null

    var meetingId: String? = null
    var meetingPassword: String? = null
    private var autoJoin: Boolean = true

    private var chatMessage: UnreadChatMessage? = null

    private var isLocked: Boolean? = null
    private var isPublic: Boolean? = null
    var scheduledTime: Long? = null
        private set

    var groupId: Long? = null
        private set
    var userName: String? = null
    var joinUrl: String? = null
        private set
    var itemId: Long? = null
        private set

    var participantIds: ArrayList<Long> = ArrayList()
        private set

    var audioOption: EAudioConnectOption = EAudioConnectOption.USE_DEFAULT
    var videoOption: EVideoConnectOption = EVideoConnectOption.USE_DEFAULT
        private set

    /**
     * Assigns each argument as given, so the participantIds list is the same ArrayList object the
     * caller passed, and later changes to it show up here.
     */
    constructor(
        meetingSession: MeetingSession?,
        meetingId: String? = null,
        meetingPassword: String? = null,
        autoJoin: Boolean = true,
        chatMessage: UnreadChatMessage? = null,
        isLocked: Boolean? = null,
        isPublic: Boolean? = null,
        scheduledTime: Long? = null,
        groupId: Long? = null,
        userName: String? = null,
        joinUrl: String? = null,
        itemId: Long? = null,
        participantIds: ArrayList<Long> = ArrayList(),
        audioOption: EAudioConnectOption = EAudioConnectOption.USE_DEFAULT,
        videoOption: EVideoConnectOption = EVideoConnectOption.USE_DEFAULT
    ) : this() {
        this.meetingSession = meetingSession
        this.meetingId = meetingId
        this.meetingPassword = meetingPassword
        this.autoJoin = autoJoin
        this.chatMessage = chatMessage
        this.isLocked = isLocked
        this.isPublic = isPublic
        this.scheduledTime = scheduledTime
        this.groupId = groupId
        this.userName = userName
        this.joinUrl = joinUrl
        this.itemId = itemId
        this.participantIds = participantIds
        this.audioOption = audioOption
        this.videoOption = videoOption
    }

    /**
     * Only meetingId, password, scheduled time, group id, user name, join URL, item id and audio
     * option have setters, so build() passes the defaults for autoJoin, chatMessage, isLocked,
     * isPublic, participantIds and videoOption.
     */
    class Builder(private val meetingSession: MeetingSession?) {
        private var meetingId: String? = null
        /**
         * Starts as an empty string, not null, so a model made by build() always has a non-null
         * meetingPassword, even though the model's own default is null.
         */
        private var meetingPassword: String = ""
        private var autoJoin: Boolean = true
        private var chatMessage: UnreadChatMessage? = null
        private var isLocked: Boolean? = null
        private var isPublic: Boolean? = null
        private var scheduledTime: Long? = null
        private var groupId: Long? = null
        private var userName: String? = null
        private var joinUrl: String? = null
        private var itemId: Long? = null
        private var participantIds: ArrayList<Long> = ArrayList()
        private var audioOption: EAudioConnectOption = EAudioConnectOption.USE_DEFAULT
        private var videoOption: EVideoConnectOption = EVideoConnectOption.USE_DEFAULT

        fun setMeetingId(meetingId: String?) {
            this.meetingId = meetingId
        }

        fun setMeetingPassword(password: String) {
            this.meetingPassword = password
        }

        fun setScheduledTime(scheduledTime: Long?) {
            this.scheduledTime = scheduledTime
        }

        fun setGroupId(groupId: Long?) {
            this.groupId = groupId
        }

        fun setUserName(userName: String?) {
            this.userName = userName
        }

        fun setJoinUrl(joinUrl: String?) {
            this.joinUrl = joinUrl
        }

        fun setItemId(itemId: Long?) {
            this.itemId = itemId
        }

        fun setAudioOption(audioOption: EAudioConnectOption) {
            this.audioOption = audioOption
        }

        /**
         * Runs the block with this builder as receiver and returns the same builder, so setters
         * can be grouped and chained before build().
         */
        fun applyBlock(t: Builder.() -> Unit): Builder {
            return this.apply(t)
        }

        /**
         * Works the same way as applyBlock.
         */
        fun configure(block: Builder.() -> Unit): Builder {
            return apply(block)
        }

        fun build(): RcvModel {
            return RcvModel(
                meetingSession,
                meetingId,
                meetingPassword,
                autoJoin,
                chatMessage,
                isLocked,
                isPublic,
                scheduledTime,
                groupId,
                userName,
                joinUrl,
                itemId,
                participantIds,
                audioOption,
                videoOption
            )
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them, and adding, removing or moving a
     * field on only one side shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        meetingSession = ParcelUtils.readMeetingSession(parcel)
        meetingId = parcel.readString()
        meetingPassword = parcel.readString()
        // Comparing with true turns a null result into false, so autoJoin is never null after
        // unparcelling.
        autoJoin = ParcelUtils.readBoolean(parcel) == true
        chatMessage = parcel.readParcelable(UnreadChatMessage::class.java.classLoader)
        isLocked = ParcelUtils.readBoolean(parcel)
        isPublic = ParcelUtils.readBoolean(parcel)
        scheduledTime = ParcelUtils.readLong(parcel)
        groupId = ParcelUtils.readLong(parcel)
        userName = parcel.readString()
        joinUrl = parcel.readString()
        itemId = ParcelUtils.readLong(parcel)
        // Fills the list that the field initializer already created, so the order of elements
        // matches what was written.
        parcel.readList(participantIds, Long::class.java.classLoader)
        // Options are sent by ordinal: USE_DEFAULT at ordinal 0 is written as 0 and read back as
        // values()[0]. Reordering the enum constants changes what a stored index means, and an
        // index outside the range throws.
        audioOption = EAudioConnectOption.values()[parcel.readInt()]
        videoOption = EVideoConnectOption.values()[parcel.readInt()]
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelUtils.writeMeetingSession(parcel, meetingSession)
        parcel.writeString(meetingId)
        parcel.writeString(meetingPassword)
        ParcelUtils.writeBoolean(parcel, autoJoin)
        parcel.writeParcelable(chatMessage, flags)
        ParcelUtils.writeBoolean(parcel, isLocked)
        ParcelUtils.writeBoolean(parcel, isPublic)
        ParcelUtils.writeLong(parcel, scheduledTime)
        ParcelUtils.writeLong(parcel, groupId)
        parcel.writeString(userName)
        parcel.writeString(joinUrl)
        ParcelUtils.writeLong(parcel, itemId)
        parcel.writeList(participantIds)
        parcel.writeInt(audioOption.ordinal)
        parcel.writeInt(videoOption.ordinal)
    }

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild RcvModel objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RcvModel> {
        override fun createFromParcel(parcel: Parcel): RcvModel {
            return RcvModel(parcel)
        }

        override fun newArray(size: Int): Array<RcvModel?> {
            return arrayOfNulls(size)
        }
    }
}
