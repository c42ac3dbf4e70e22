/*
 * A parcelable message item for a file, holding its name, url and leading icon on top of the id
 * and sender name passed to BaseMessageItem. writeToParcel writes the id, sender name, name, url
 * and icon in that order. The Parcel constructor, reached through CREATOR, reads them back in the
 * same order.
 */
package com.selvedex.ui.sms.conversation.message.item.model

import android.os.Parcel
import android.os.Parcelable
import com.attofficeathand.android.R
import com.selvedex.ui.sms.conversation.message.item.MessageItemType

/**
 * 文件视图的类型,以item的形式显示
 */
class TextMsgFileItem
@JvmOverloads
constructor(id: Long = 0, senderName: String? = null) : BaseMessageItem(id, senderName), Parcelable {

    /**
     * 文件名
     */
    var name: String = ""

    /**
     * 文件url
     */
    var url: String = ""

    /**
     * 文件前缀的图标
     */
    var iconRes: Int = R.drawable.ic_default_conversation

    override fun getItemType() = MessageItemType.FILE_ITEM

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(senderName)
        dest.writeString(name)
        dest.writeString(url)
        dest.writeInt(iconRes)
    }

    // The read order must match writeToParcel. A null string read back for name or url becomes
    // empty, while senderName is passed on as read, null included.
    constructor(source: Parcel) : this(source.readLong(), source.readString()) {
        name = source.readString() ?: ""
        url = source.readString() ?: ""
        iconRes = source.readInt()
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TextMsgFileItem> {

            override fun createFromParcel(source: Parcel): TextMsgFileItem {
                return TextMsgFileItem(source)
            }

            override fun newArray(size: Int): Array<TextMsgFileItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
