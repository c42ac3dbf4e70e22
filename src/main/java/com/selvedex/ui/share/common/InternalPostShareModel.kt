/*
 * Holds four long ids for sharing a post's file and carries them as a Parcelable;
 * ShareFileFilterSelectorActivity builds one and passes it to ConversationActivity under
 * "internal_post_share_model".
 */
package com.selvedex.ui.share.common

import android.os.Parcel
import android.os.Parcelable

class InternalPostShareModel(
    val fileId: Long,
    val postId: Long,
    val groupId: Long,
    val personId: Long
) : Parcelable {

    class InternalPostShareModelCreator : Parcelable.Creator<InternalPostShareModel> {

        override fun createFromParcel(parcel: Parcel): InternalPostShareModel {
            return InternalPostShareModel(parcel)
        }

        override fun newArray(size: Int): Array<InternalPostShareModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The longs are read back in the same order writeToParcel writes them; reordering either side
     * swaps the ids silently.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(fileId)
        parcel.writeLong(postId)
        parcel.writeLong(groupId)
        parcel.writeLong(personId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InternalPostShareModel> = InternalPostShareModelCreator()
    }
}
