/*
 * Holds one office's id, display name and selection flag, and is Parcelable so lists of these
 * items can travel in fragment argument Bundles.
 */
package com.selvedex.foundation.contacts.common

import android.os.Parcel
import android.os.Parcelable

data class OfficeFilterItem(
    val id: String,
    val name: String,
    var selected: Boolean
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a null string becomes empty, and
     * any nonzero byte means selected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The flag is stored as a single byte, 1 or 0.
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OfficeFilterItem> {
        override fun createFromParcel(parcel: Parcel): OfficeFilterItem {
            return OfficeFilterItem(parcel)
        }

        override fun newArray(size: Int): Array<OfficeFilterItem?> {
            return arrayOfNulls(size)
        }
    }
}
