/*
 * Holds a call-log filter choice (a selected filter number, plus a custom start and end time that
 * both default to -1) as a Parcelable.
 */
package com.selvedex.ui.calllogs.company

import android.os.Parcel
import android.os.Parcelable

data class CompanyCallLogFilter(var selectedFilter: Int = 0, var customStartDate: Long = -1, var customEndDate: Long = -1) :
    Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them (Int, Long, Long).
     * Changing one order without the other misreads the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(selectedFilter)
        parcel.writeLong(customStartDate)
        parcel.writeLong(customEndDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyCallLogFilter> {
        override fun createFromParcel(parcel: Parcel): CompanyCallLogFilter {
            return CompanyCallLogFilter(parcel)
        }

        override fun newArray(size: Int): Array<CompanyCallLogFilter?> {
            return arrayOfNulls(size)
        }
    }
}
