package com.selvedex.phone.calllog.company

import android.os.Parcel
import android.os.Parcelable

/**
 * Both custom dates default to -1L, and the selected filter defaults to FILTER_OPTION_0.
 */
data class CompanyCallLogFilter(
    var selectedFilter: Int = FILTER_OPTION_0,
    var customStartDate: Long = -1L,
    var customEndDate: Long = -1L
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CompanyCallLogFilter> {
        const val FILTER_OPTION_0 = 0
        const val FILTER_OPTION_1 = 1
        const val FILTER_OPTION_2 = 2
        const val FILTER_OPTION_3 = 3

        override fun createFromParcel(parcel: Parcel): CompanyCallLogFilter {
            return CompanyCallLogFilter(parcel)
        }

        override fun newArray(size: Int): Array<CompanyCallLogFilter?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Fields are read in the order writeToParcel writes them: Int, then two Longs. Changing one
     * side requires changing the other.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong(), parcel.readLong())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(selectedFilter)
            writeLong(customStartDate)
            writeLong(customEndDate)
        }
    }
}
