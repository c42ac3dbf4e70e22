/*
 * A Parcelable value holding key, index, description, text, icon size, enabled flag, weight and a
 * label resource. Setters are private, so values come only from the constructors or from a parcel.
 * The primary constructor leaves labelRes at 0. The constructor that takes labelRes leaves text
 * empty.
 */
package com.selvedex.uikit.view.valnovik.item

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import app.resources6.Dimens

open class SnackItem(
    key: Int = 0,
    index: Int = 0,
    description: String = "",
    text: String = "",
    @DimenRes iconSize: Int = Dimens.snackItemIconSize,
    enabled: Boolean = false,
    weight: Int = 1
) : Parcelable {

    /**
     * Subclasses pass their own key, for example SnackEmojiItem passes the shortName hash.
     */
    var key: Int = key
        private set

    private var index: Int = index

    var description: String = description
        private set

    var text: String = text
        private set

    @DimenRes
    var iconSize: Int = iconSize
        private set

    var enabled: Boolean = enabled
        private set

    var weight: Int = weight
        private set

    /**
     * Set only by the constructor that takes labelRes, or read from a parcel. It is 0 otherwise.
     */
    @StringRes
    var labelRes: Int = 0
        private set

    constructor(key: Int) : this(key, 0)

    constructor(
        key: Int,
        index: Int,
        description: String,
        @StringRes labelRes: Int,
        @DimenRes iconSize: Int,
        enabled: Boolean,
        weight: Int
    ): this(key, index, description, "", iconSize, enabled, weight) {
        this.labelRes = labelRes
    }

    // Reads the fields in the same order writeToParcel writes them
    constructor(parcel: Parcel): this() {
        // Starts from the defaults given by this(), then overwrites every field. Null strings
        // become empty strings.
        key = parcel.readInt()
        index = parcel.readInt()
        labelRes = parcel.readInt()
        text = parcel.readString().orEmpty()
        description = parcel.readString().orEmpty()
        iconSize = parcel.readInt()
        // Any nonzero byte counts as enabled. writeToParcel writes 1 or 0.
        enabled = parcel.readByte() != 0.toByte()
        weight = parcel.readInt()
    }

    /**
     * Subclasses call this first and append their own fields after it, so the order here fixes
     * their layout too.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(key)
        parcel.writeInt(index)
        parcel.writeInt(labelRes)
        parcel.writeString(text)
        parcel.writeString(description)
        parcel.writeInt(iconSize)
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeInt(weight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SnackItem> {
        override fun createFromParcel(parcel: Parcel): SnackItem {
            return SnackItem(parcel)
        }

        override fun newArray(size: Int): Array<SnackItem?> {
            return arrayOfNulls(size)
        }
    }
}
