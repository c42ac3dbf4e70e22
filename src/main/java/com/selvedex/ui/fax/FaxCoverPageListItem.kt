/*
 * Carries a fax cover page between screens as a Parcelable. It holds an id, an optional name, a
 * resource id and notes. Outside code can change only the notes.
 */
package com.selvedex.ui.fax

import android.os.Parcel
import android.os.Parcelable

class FaxCoverPageListItem(id: Int = 0, name: String? = null, resId: Int = -1, notes: String = "") : Parcelable {
    var id: Int = id
        private set
    var name: String? = name
        private set
    var resId: Int = resId
        private set
    var notes: String = notes

    /**
     * Fields are read in the exact order writeToParcel writes them, and changing the order on
     * either side scrambles the values. A null notes string is read back as "".
     */
    constructor(p: Parcel) : this() {
        id = p.readInt()
        name = p.readString()
        resId = p.readInt()
        notes = p.readString().orEmpty()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeInt(resId)
        dest.writeString(notes)
    }

    companion object CREATOR : Parcelable.Creator<FaxCoverPageListItem> {
        override fun createFromParcel(p: Parcel): FaxCoverPageListItem = FaxCoverPageListItem(p)

        /**
         * Needed by the Parcelable contract for reading arrays. Slots start as null.
         */
        override fun newArray(size: Int): Array<FaxCoverPageListItem?> = arrayOfNulls(size)
    }
}
