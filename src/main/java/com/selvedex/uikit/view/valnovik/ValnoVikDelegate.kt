package com.selvedex.uikit.view.valnovik

import android.content.Context

/**
 * A kind of menu item; the menu fits as many items as their widths allow.
 */
interface ValnoVikDelegate {
    fun measureWidth(context: Context): Int
}
