/*
 * Describes one attachment: its source URI, the path of its copy, name, file type, MIME type, size
 * and a mutable copy-finished flag. It is a Parcelable, so it can be passed in intents and
 * bundles.
 */
package com.selvedex.message.messages.compose.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class AttachmentItem(
    val originUri: Uri,
    val copyPath: String,
    val name: String,
    val fileType: String,
    val mimeType: String,
    val size: Long,
    var isFinishedCopy: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string becomes
     * empty, a null URI throws, and any nonzero byte means the copy has finished.
     */
    constructor(parcel: Parcel) : this(
        originUri = parcel.readParcelable(Uri::class.java.classLoader)!!,
        copyPath = parcel.readString() ?: "",
        name = parcel.readString() ?: "",
        fileType = parcel.readString() ?: "",
        mimeType = parcel.readString() ?: "",
        size = parcel.readLong(),
        isFinishedCopy = parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(originUri, flags)
        parcel.writeString(copyPath)
        parcel.writeString(name)
        parcel.writeString(fileType)
        parcel.writeString(mimeType)
        parcel.writeLong(size)
        parcel.writeByte(if (isFinishedCopy) 1 else 0)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttachmentItem> {
        override fun createFromParcel(parcel: Parcel): AttachmentItem {
            return AttachmentItem(parcel)
        }

        override fun newArray(size: Int): Array<AttachmentItem?> {
            return arrayOfNulls(size)
        }
    }
}
