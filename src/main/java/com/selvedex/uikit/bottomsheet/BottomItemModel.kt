package com.selvedex.uikit.bottomsheet

import android.content.Context
import android.graphics.drawable.Drawable
import com.selvedex.uikit.base.BaseApplication
import ui.font.TextIconDrawable

/**
 * One row of a bottom sheet: an id handed back on selection, an icon glyph and a title (a string
 * resource, or a plain title when titleRes is 0).
 */
open class BottomItemModel(
    val id: Int,
    val iconRes: Int,
    val titleRes: Int,
    var isSelected: Boolean = false,
    val isWarning: Boolean = false
) {
    var title: String? = null
    var trailingIconRes: Int = 0
    var descriptionRes: Int = 0
    var iconSize: Int = 0

    /**
     * Int.MAX_VALUE is the adapter's default row; other values ask for an extra view type.
     */
    var itemType: Int = Int.MAX_VALUE

    constructor(id: Int, icon: Int, text: Int) : this(id, icon, text, false, false)

    constructor(id: Int, iconRes: Int, titleRes: Int, isSelected: Boolean) : this(id, iconRes, titleRes, isSelected, false)

    constructor(id: Int, iconRes: Int, titleRes: Int, isSelected: Boolean, trailingIconRes: Int) : this(id, iconRes, titleRes, isSelected, false) {
        this.trailingIconRes = trailingIconRes
    }

    constructor(id: Int, icon: Int, text: String) : this(id, icon, 0, false, false) {
        title = text
    }

    constructor(id: Int, icon: Int, text: String, isSelected: Boolean) : this(id, icon, 0, isSelected, false) {
        title = text
    }

    fun setDescriptionResId(descriptionRes: Int) {
        this.descriptionRes = descriptionRes
    }

    val isChecked: Boolean
        get() = isSelected

    /** The icon glyph as text, for rows that show it in a plain text view. */
    val iconText: String?
        get() = if (iconRes == 0) null else BaseApplication.getAppContext().getString(iconRes)

    open fun getIcon(context: Context): Drawable? =
        if (iconRes == 0) null else TextIconDrawable(context, iconRes)
}
