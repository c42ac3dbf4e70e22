/*
 * Holds a file attachment message item, reported to the list as FILE_ITEM. It crosses Parcel
 * boundaries by writing messageId, senderName, fileName, downloadUrl and filePath in that order.
 * The Parcel constructor reads the fields back in the same order.
 */
package com.selvedex.phone.sms.conversation.message.item.model

import android.os.Parcel
import android.os.Parcelable
import app.sms.viewholder.MessageItemType
import app.message.model.BaseMessageItem

class TextMsgFileItem(
    messageId: Long = 0L,
    senderName: String? = null
) : BaseMessageItem(messageId, senderName), Parcelable {
    override fun getItemType(): MessageItemType {
        return MessageItemType.FILE_ITEM
    }

    /**
     * These fields start empty and are assigned after construction. The Parcel constructor does
     * this too.
     */
    var fileName: String = ""
    var downloadUrl: String = ""
    var filePath: String = ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(messageId)
        dest.writeString(senderName)
        dest.writeString(fileName)
        dest.writeString(downloadUrl)
        dest.writeString(filePath)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextMsgFileItem> =
            object : Parcelable.Creator<TextMsgFileItem> {
                override fun createFromParcel(source: Parcel): TextMsgFileItem = TextMsgFileItem(source)
                override fun newArray(size: Int): Array<TextMsgFileItem?> = arrayOfNulls(size)
            }
    }

    /**
     * The reads must keep the order used in writeToParcel. A null read becomes empty for the three
     * file fields, while senderName can stay null.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()
    ) {
        fileName = source.readString().orEmpty()
        downloadUrl = source.readString().orEmpty()
        filePath = source.readString().orEmpty()
    }
}
