/*
 * Parcelable chat message for bubble display; writeToParcel and the Parcel constructor must handle
 * the four fields in the same order.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

import android.os.Parcel
import android.os.Parcelable
import com.selvedex.core.rcv.EInBralaNoDescribeType

class UnreadChatMessage(
    val sender: String,
    val message: String,
    val chatType: EInBralaNoDescribeType?,
    val breakoutRoomsOpen: Boolean
) : Parcelable {

    /**
     * Null strings read back as empty, and any nonzero int reads as true for breakoutRoomsOpen.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readChatDescribeType(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sender)
        parcel.writeString(message)
        parcel.writeChatDescribeType(chatType)
        parcel.writeInt(if (breakoutRoomsOpen) 1 else 0)
    }

    override fun describeContents() = 0

    /**
     * Because the companion is named CREATOR, it is exposed as the static CREATOR field that
     * Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<UnreadChatMessage> {

        override fun createFromParcel(parcel: Parcel): UnreadChatMessage {
            return UnreadChatMessage(parcel)
        }

        override fun newArray(size: Int): Array<UnreadChatMessage?> {
            return arrayOfNulls(size)
        }
    }
}
