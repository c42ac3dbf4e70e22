/*
 * Carries a country's display name, code and brand id between activities as a Parcelable.
 */
package com.selvedex.foundation.sign.accountsetup.selectcountry

import android.os.Parcel
import android.os.Parcelable

class CountryInfo(
    val countryName: String?,
    val countryCode: String?,
    val brandId: Int
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: name, code, brand id. Changing one
     * order without the other mixes up the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(countryName)
        parcel.writeString(countryCode)
        parcel.writeInt(brandId)
    }

    override fun toString(): String {
        return "CountryInfo(countryName=$countryName, countryCode=$countryCode, brandId=$brandId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryInfo> {
            override fun createFromParcel(parcel: Parcel): CountryInfo {
                return CountryInfo(parcel)
            }

            override fun newArray(size: Int): Array<CountryInfo?> {
                return arrayOfNulls(size)
            }
        }

        private const val DEFAULT_COUNTRY_CODE = "US"

        private const val DEFAULT_BRAND_ID = 1210
    }

}
