package com.selvedex.widgets.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/** The compose bar's action button (send); its drawable follows the enabled state. */
class ItemSelectorActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    fun setActionButtonDrawable(drawable: Drawable?) = setImageDrawable(drawable)
}
