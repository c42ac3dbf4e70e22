/*
 * Holds the company call log filter choice, a preset or a custom date range, and passes it through
 * a Parcel. writeToParcel and the Parcel constructor must use the same field order (int, long,
 * long), or the values land in the wrong fields.
 */
package com.selvedex.phone.calllog.company

import android.os.Parcel
import android.os.Parcelable

/**
 * Both custom dates default to -1L, and the selected filter defaults to TODAY.
 */
data class CompanyCallLogFilter(
    var selectedFilter: Int = TODAY,
    var customStartDate: Long = -1L,
    var customEndDate: Long = -1L
) : Parcelable {
    /**
     * The Parcelable creator also holds the selectedFilter values, which run from 0 to 3.
     */
    companion object CREATOR : Parcelable.Creator<CompanyCallLogFilter> {
        const val TODAY = 0
        const val YESTERDAY = 1
        const val LAST_7_DAY = 2
        const val CUSTOM_RANGE = 3

        override fun createFromParcel(parcel: Parcel): CompanyCallLogFilter {
            return CompanyCallLogFilter(parcel)
        }

        override fun newArray(size: Int): Array<CompanyCallLogFilter?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them: filter, then start, then end.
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
