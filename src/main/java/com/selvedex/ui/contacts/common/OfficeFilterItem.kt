/*
 * An office filter option that can be passed in a Parcel. The id and name are fixed, while the
 * selected flag is mutable so a filter list can toggle it in place.
 */
package com.selvedex.ui.contacts.common

import android.os.Parcel
import android.os.Parcelable

data class OfficeFilterItem(val id: String, val name: String, var selected: Boolean) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The flag is stored as one byte, 1 or 0; on reading, any nonzero byte means true.
        parcel.writeByte(if (selected) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it as the static CREATOR field when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<OfficeFilterItem> {
        override fun createFromParcel(parcel: Parcel): OfficeFilterItem {
            return OfficeFilterItem(parcel)
        }

        override fun newArray(size: Int): Array<OfficeFilterItem?> {
            return arrayOfNulls(size)
        }
    }
}
