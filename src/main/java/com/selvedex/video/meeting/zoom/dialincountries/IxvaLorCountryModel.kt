/*
 * Wraps one country code string in a Parcelable value so lists of countries can travel in Intent
 * extras and Bundles. Equality and hashing depend only on that string.
 */
package com.selvedex.video.meeting.zoom.dialincountries

import android.os.Parcel
import android.os.Parcelable

class IxvaLorCountryModel(val iosName: String) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, so iosName is never null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iosName)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IxvaLorCountryModel) return false

        if (iosName != other.iosName) return false

        return true
    }

    override fun hashCode(): Int {
        return iosName.hashCode()
    }

    override fun toString(): String {
        return "IxvaLorCountryModel(iosName=$iosName)"
    }

    /**
     * The Parcelable machinery looks up this companion by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<IxvaLorCountryModel> {
        override fun createFromParcel(parcel: Parcel): IxvaLorCountryModel {
            return IxvaLorCountryModel(parcel)
        }

        override fun newArray(size: Int): Array<IxvaLorCountryModel?> {
            return arrayOfNulls(size)
        }
    }
}
