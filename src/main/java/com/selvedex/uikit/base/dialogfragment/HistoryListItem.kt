/*
 * A list item that also carries a meeting URL string, parceled after the base ListItem fields.
 */
package com.selvedex.uikit.base.dialogfragment

import android.os.Parcel
import android.os.Parcelable

class HistoryListItem : ListItem {
    val meetingUrl: String

    constructor(
        caption: String,
        value: String,
        checked: Boolean = false,
        colorRes: Int = 0,
        meetingUrl: String
    ) : super(caption, value, checked, colorRes) {
        this.meetingUrl = meetingUrl
    }

    constructor(parcel: Parcel) : super(parcel) {
        // A null string read from the parcel becomes an empty string, so meetingUrl stays
        // non-null.
        meetingUrl = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Must follow the base fields to match the read order in the Parcel constructor.
        dest.writeString(meetingUrl)
    }

    class HistoryListItemCreator : Parcelable.Creator<HistoryListItem> {
        override fun createFromParcel(source: Parcel) = HistoryListItem(source)
        override fun newArray(size: Int): Array<HistoryListItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = HistoryListItemCreator()
    }
}
