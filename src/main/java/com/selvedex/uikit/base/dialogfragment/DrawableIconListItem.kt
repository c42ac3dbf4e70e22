/*
 * A list item whose icon is a drawable resource. It adds the resource id to the base ListItem
 * fields and carries it through parceling after those fields.
 */
package com.selvedex.uikit.base.dialogfragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class DrawableIconListItem : ListItem {

    @DrawableRes
    private val iconRes: Int

    constructor(
        caption: String,
        value: String,
        checked: Boolean,
        colorRes: Int,
        @DrawableRes iconRes: Int
    ) : super(caption, value, checked, colorRes) {
        this.iconRes = iconRes
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Reads in the order writeToParcel writes: the base fields first, then iconRes.
        iconRes = parcel.readInt()
    }

    override fun loadIcon(context: Context): Drawable? {
        // mutate() gives this drawable its own state, so tinting or alpha changes do not reach
        // other uses of the same resource.
        return ContextCompat.getDrawable(context, iconRes)?.mutate()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(iconRes)
    }

    override fun describeContents() = 0

    class DrawableIconListItemCreator : Parcelable.Creator<DrawableIconListItem> {
        override fun createFromParcel(source: Parcel) = DrawableIconListItem(source)
        override fun newArray(size: Int): Array<DrawableIconListItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = DrawableIconListItemCreator()
    }
}
