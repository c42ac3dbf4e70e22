/*
 * Parcelable holder for one fax cover page: id, optional title, drawable icon and notes. It
 * travels between the cover page screens in intents and fragment arguments. writeToParcel and the
 * parcel constructor use the same fixed field order. Any new field must go in the same place in
 * both.
 */
package com.selvedex.phone.fax

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

class FaxCoverPageListItem(

    var id: Int = 0,

    var title: String? = null,

    @DrawableRes
    var iconRes: Int = -1,

    var notes: String = ""

) : Parcelable {

    /**
     * A null notes string reads back as empty, to fit the non-null field.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        title = parcel.readString(),
        iconRes = parcel.readInt(),
        notes = parcel.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeInt(iconRes)
        parcel.writeString(notes)
    }

    companion object CREATOR : Parcelable.Creator<FaxCoverPageListItem> {
        override fun createFromParcel(parcel: Parcel): FaxCoverPageListItem {
            return FaxCoverPageListItem(parcel)
        }

        override fun newArray(size: Int): Array<FaxCoverPageListItem?> {
            return arrayOfNulls(size)
        }
    }
}
