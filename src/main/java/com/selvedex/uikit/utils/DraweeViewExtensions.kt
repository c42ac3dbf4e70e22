/*
 * Drops the current controller, then shows a non-null drawable at once as the hierarchy's image.
 */
package com.selvedex.uikit.utils

import android.graphics.drawable.Drawable
import com.facebook.drawee.view.SimpleDraweeView

fun SimpleDraweeView.setPlaceholderDrawable(drawable: Drawable?) {
    controller = null
    if (drawable != null) {
        hierarchy.setImage(drawable, 1f, true)
    }
}
