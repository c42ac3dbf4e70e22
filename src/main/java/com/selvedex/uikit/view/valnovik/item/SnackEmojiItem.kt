/*
 * A SnackItem for one emoji. The key is derived from shortName, and emojiCode becomes the text.
 * Its parcel holds all SnackItem fields first, then shortName.
 */
package com.selvedex.uikit.view.valnovik.item

import android.os.Parcel
import android.os.Parcelable

class SnackEmojiItem : SnackItem {

    var shortName: String = ""
        private set

    constructor(
        shortName: String,
        emojiCode: String,
        desciption: String
    ): super(shortName.hashCode(), description = desciption, text = emojiCode) {
        this.shortName = shortName
    }

    /**
     * super(parcel) must consume the SnackItem fields before shortName is read, matching the order
     * in writeToParcel.
     */
    constructor(parcel: Parcel): super(parcel) {
        shortName = parcel.readString().orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(shortName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SnackEmojiItem> {
        override fun createFromParcel(parcel: Parcel): SnackEmojiItem {
            return SnackEmojiItem(parcel)
        }

        override fun newArray(size: Int): Array<SnackEmojiItem?> {
            return arrayOfNulls(size)
        }
    }
}
