/*
 * Parcelable holder of a share action, MIME type, optional text and list of content URIs, sent
 * between activities as an intent extra. The parcel constructor reads action, type, text and then
 * the typed URI list, in the same order writeToParcel writes them. Changing the order on one side
 * breaks the other. A null type or URI list read back becomes empty.
 */
package com.selvedex.foundation.share.common

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class InternalFileShareModel constructor(
    private val action: String?,
    val type: String,
    val text: String?,
    val contentUris: ArrayList<Uri>
) : Parcelable {

    /**
     * A null type becomes an empty string. A null uri gives an empty list; otherwise the list
     * holds exactly that one uri.
     */
    constructor(action: String?, type: String?, text: String?, uri: Uri?) : this(
        action,
        type ?: "",
        text,
        ArrayList<Uri>().also { if (uri != null) it.add(uri) }
    )

    constructor(parcel: Parcel) : this(
        action = parcel.readString(),
        type = parcel.readString() ?: "",
        text = parcel.readString(),
        contentUris = parcel.createTypedArrayList(Uri.CREATOR) ?: ArrayList()
    )

    override fun toString(): String {
        return "ShareModel{" +
                "mAction='" + action + '\'' +
                ", mType='" + type + '\'' +
                ", mText='" + text + '\'' +
                ", mContentUris=" + contentUris +
                '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(type)
        dest.writeString(text)
        dest.writeTypedList(contentUris)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android can find it when rebuilding the object from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<InternalFileShareModel> {
        override fun createFromParcel(parcel: Parcel): InternalFileShareModel {
            return InternalFileShareModel(parcel)
        }

        override fun newArray(size: Int): Array<InternalFileShareModel?> {
            return arrayOfNulls(size)
        }
    }
}
