/*
 * A list item whose icon is drawn from a font glyph string resource, at a given size and color.
 * loadIcon builds a state-aware drawable when the color resolves to a state list, and a single
 * icon otherwise. The three resource ids are parceled after the base fields.
 */
package com.selvedex.uikit.base.dialogfragment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

import drawable.DrawableUtils
import res.Colors
import res.Dimens
import ui.font.TextIconDrawable

class FontIconListItem : ListItem {

    @StringRes
    private val textRes: Int

    @DimenRes
    private val sizeRes: Int

    @ColorRes
    private val colorRes2: Int

    /**
     * textRes has no default but follows defaulted parameters, so callers that skip the earlier
     * ones must pass it by name.
     */
    constructor(
        caption: String,
        value: String,
        checked: Boolean = false,
        colorRes: Int = 0,
        @StringRes textRes: Int,
        @DimenRes sizeRes: Int = Dimens.defaultIconSize,
        @ColorRes colorRes2: Int = Colors.defaultIconColor
    ) : super(caption, value, checked, colorRes) {
        this.textRes = textRes
        this.sizeRes = sizeRes
        this.colorRes2 = colorRes2
    }

    /**
     * Reads the three ids in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : super(parcel) {
        textRes = parcel.readInt()
        sizeRes = parcel.readInt()
        colorRes2 = parcel.readInt()
    }

    private fun createStateDrawable(context: Context, textColorStateList: ColorStateList) = StateListDrawable().apply {
        // StateListDrawable uses the first matching set, so order matters. With pressed and
        // selected both on, the first set fails and the pressed set wins. With neither on, the
        // first set applies.
        listOf(
            intArrayOf(-android.R.attr.state_selected, -android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_selected))
            .forEach { stateSet ->
                val textColor = textColorStateList.getColorForState(stateSet, textColorStateList.defaultColor)
                TextIconDrawable(context, textRes).apply {
                    setIconSize(sizeRes)
                    setIconColor(textColor)
                    // Copies the color's alpha channel onto the drawable, so a translucent color
                    // in the state list also fades the glyph.
                    alpha = Color.alpha(textColor)
                    addState(stateSet, this)
                }
            }
    }

    override fun loadIcon(context: Context): Drawable? {
        val textColorStateList = ResourcesCompat.getColorStateList(context.resources, colorRes2, context.theme)
        // If no color state list comes back, DrawableUtils builds one icon for all states.
        return if (textColorStateList != null) {
            createStateDrawable(context, textColorStateList)
        } else {
            DrawableUtils.createIconDrawable(context, textRes, sizeRes, colorRes2)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(textRes)
        dest.writeInt(sizeRes)
        dest.writeInt(colorRes2)
    }

    override fun describeContents() = 0

    class FontIconListItemCreator : Parcelable.Creator<FontIconListItem> {
        override fun createFromParcel(source: Parcel) = FontIconListItem(source)
        override fun newArray(size: Int): Array<FontIconListItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = FontIconListItemCreator()
    }

}
