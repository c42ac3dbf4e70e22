/*
 * Wraps one unread chat message so it can travel between Android components as a Parcelable,
 * rebuilt by the CREATOR companion.
 */
package com.selvedex.ui.meetings.rcv.chat.unread

import android.os.Parcel
import android.os.Parcelable

class UnreadChatMessage(val sender: String, val message: String, val isPublic: Boolean) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string becomes empty, and
     * any nonzero byte means public.
     */
    constructor(parcelIn: Parcel) : this(parcelIn.readString() ?: "", parcelIn.readString() ?: "", parcelIn.readByte() != 0.toByte())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sender)
        dest.writeString(message)
        dest.writeByte((if (isPublic) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnreadChatMessage> {
        override fun createFromParcel(parcelIn: Parcel): UnreadChatMessage = UnreadChatMessage(parcelIn)

        override fun newArray(size: Int): Array<UnreadChatMessage?> = arrayOfNulls(size)
    }
}
