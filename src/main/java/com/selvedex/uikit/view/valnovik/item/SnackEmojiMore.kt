/*
 * A SnackItem subtype that sets only its key and keeps every other field at its default. Its
 * parcel format is exactly SnackItem's. CREATOR rebuilds it as SnackEmojiMore instead of a plain
 * SnackItem.
 */
package com.selvedex.uikit.view.valnovik.item

import android.os.Parcel
import android.os.Parcelable

class SnackEmojiMore : SnackItem {

    constructor(key: Int): super(key)

    constructor(parcel: Parcel): super(parcel)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SnackEmojiMore> {
        override fun createFromParcel(parcel: Parcel): SnackEmojiMore {
            return SnackEmojiMore(parcel)
        }

        override fun newArray(size: Int): Array<SnackEmojiMore?> {
            return arrayOfNulls(size)
        }
    }
}
