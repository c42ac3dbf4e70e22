/*
 * Represents one dial-in country by its iosName code and makes it a Parcelable, so it can travel
 * in intents as that single string, written and read back in the same order.
 */
package com.selvedex.ui.meetings.zoom.dialincountries

import android.os.Parcel
import android.os.Parcelable

data class IxvaLorCountryModel(
    val iosName: String
) : Parcelable {
    /**
     * If the parcel holds a null string, iosName becomes empty, so it is never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iosName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IxvaLorCountryModel> {
        override fun createFromParcel(parcel: Parcel): IxvaLorCountryModel {
            return IxvaLorCountryModel(parcel)
        }

        override fun newArray(size: Int): Array<IxvaLorCountryModel?> {
            return arrayOfNulls(size)
        }
    }
}
