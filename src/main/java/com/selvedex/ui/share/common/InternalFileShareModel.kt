/*
 * Carries a file share as a Parcelable: an optional action, a type string, optional text and a
 * list of content URIs. The secondary constructor wraps one optional URI into that list. The
 * Parcel constructor reads the fields in the same order that writeToParcel writes them. CREATOR
 * lets Android rebuild the object from intent extras.
 */
package com.selvedex.ui.share.common

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class InternalFileShareModel(private val action: String?,
                                                              /**
                                                               * 分享文件类型
                                                               */
                                                              val type: String, /**
                                                               * 分享文本内容
                                                               */
                                                              val text: String?, /**
                                                               * 分享文件地址
                                                               */
                                                              val contentUris: ArrayList<Uri>) : Parcelable {

    /**
     * A null type becomes an empty string and a null uri leaves the list empty; for example, type
     * null and uri u give type "" and contentUris [u].
     */
    constructor(action: String?, type: String?, text: String?, uri: Uri?) : this(action, type
            ?: "", text, ArrayList()) {
        uri?.let {
            contentUris.add(it)
        }
    }

    class InternalFileShareModelCreator : Parcelable.Creator<InternalFileShareModel> {

        override fun createFromParcel(parcel: Parcel): InternalFileShareModel {
            return InternalFileShareModel(parcel)
        }

        override fun newArray(size: Int): Array<InternalFileShareModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The read order must match writeToParcel (action, type, text, URIs); a null type or a missing
     * list is turned into "" or an empty list, so type and contentUris are never null.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()
            ?: "", parcel.readString(),
            parcel.createTypedArrayList(Uri.CREATOR) ?: ArrayList())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(type)
        dest.writeString(text)
        dest.writeTypedList(contentUris)
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return ("ShareModel{"
                + "mAction='" + action + '\''
                + ", mType='" + type + '\''
                + ", mText='" + text + '\''
                + ", mContentUris=" + contentUris
                + '}')
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InternalFileShareModel> = InternalFileShareModelCreator()
    }
}
