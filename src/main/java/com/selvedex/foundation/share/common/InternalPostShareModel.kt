/*
 * Parcelable carrier of a post's group, post, file and owner ids plus its text. writeToParcel
 * writes four longs and then a string, and the parcel constructor reads them back in that same
 * order. A null string read back becomes empty text.
 */
package com.selvedex.foundation.share.common

import android.os.Parcel
import android.os.Parcelable

class InternalPostShareModel(
    val groupId: Long,
    val postId: Long,
    val fileId: Long,
    val ownerId: Long,
    val text: String
) : Parcelable {

    /**
     * The reads must stay in the same order as the writes in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        groupId = parcel.readLong(),
        postId = parcel.readLong(),
        fileId = parcel.readLong(),
        ownerId = parcel.readLong(),
        text = parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(groupId)
        parcel.writeLong(postId)
        parcel.writeLong(fileId)
        parcel.writeLong(ownerId)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android can rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<InternalPostShareModel> {
        override fun createFromParcel(parcel: Parcel): InternalPostShareModel {
            return InternalPostShareModel(parcel)
        }

        override fun newArray(size: Int): Array<InternalPostShareModel?> {
            return arrayOfNulls(size)
        }
    }
}
