/*
 * Holds one entry of a selectable list: caption, value, checked and enabled flags, a colour
 * resource and a summary. It can be passed as a Parcel or through Java serialization. loadIcon
 * gives no icon unless a subclass overrides it.
 */
package com.selvedex.uikit.base.dialogfragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import java.io.Serializable

open class ListItem @JvmOverloads constructor(
    val caption: String,
    val value: String,
    private val checked: Boolean = false,
    @ColorRes val colorRes: Int = 0,
    private val enabled: Boolean = true,
    val summary: String = ""
) : Serializable, Parcelable {

    /**
     * Null strings read from the Parcel become empty strings, so caption, value and summary are
     * never null after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: ""
    )

    val isChecked: Boolean
        get() = checked

    val isEnabled: Boolean
        get() = enabled

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caption)
        parcel.writeString(value)
        parcel.writeByte(if (checked) 1 else 0)
        parcel.writeInt(colorRes)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(summary)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds ListItem instances from a Parcel through this named companion, which Kotlin
     * exposes as the static CREATOR field the framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<ListItem> {
        override fun createFromParcel(parcel: Parcel): ListItem {
            return ListItem(parcel)
        }

        override fun newArray(size: Int): Array<ListItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The default has no icon; subclasses can override this to return a Drawable resolved with the
     * given Context.
     */
    open fun loadIcon(context: Context): Drawable? {
        return null
    }
}
