/*
 * A Fresco scale type that works out a scale and an offset for an image inside the parent rect.
 * Fresco passes scaleX and scaleY as parent width over image width and parent height over image
 * height. Landscape images are scaled to cover the rect and centred. Other images follow a
 * separate rule based on the parent height and the image width.
 */
package com.selvedex.widgets.view

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils

class DocumentCardScaleType : ScalingUtils.AbstractScaleType() {
    override fun getTransformImpl(
        outTransform: Matrix,
        parentRect: Rect,
        imageWidth: Int,
        imageHeight: Int,
        focusX: Float,
        focusY: Float,
        scaleX: Float,
        scaleY: Float
    ) {
        val scale: Float
        var dx = 0f
        var dy = 0f
        // Example: a 200x100 image in a 100x100 parent gives scaleX 0.5 and scaleY 1. The scale is
        // 1 and dx = (100 - 200) * 0.5 = -50, which centres the horizontal overflow.
        if (imageWidth > imageHeight) {
            // Landscape: use the larger scale and center along the other axis.
            if (scaleY > scaleX) {
                scale = scaleY
                dx = parentRect.left + (parentRect.width() - imageWidth * scale) * 0.5f
                dy = parentRect.top.toFloat()
            } else {
                scale = scaleX
                dx = parentRect.left.toFloat()
                dy = parentRect.top + (parentRect.height() - imageHeight * scale) * 0.5f
            }
        } else {
            // Example: a 100x200 image in a 300x150 parent gives scale 1.5. dx = 75, from the
            // integer division (300 - 150) / 2, and dy = (150 - 100 * 1.5) * 0.5 = 0.
            scale = parentRect.height().toFloat() / imageWidth.toFloat()
            dx = parentRect.left + ((parentRect.width() - parentRect.height()) / 2).toFloat()
            dy = parentRect.top + (parentRect.height() - imageWidth * scale) * 0.5f
        }
        // Scaling is applied first and the translation after it, so dx and dy are in parent
        // pixels.
        outTransform.setScale(scale, scale)
        outTransform.postTranslate(dx, dy)
    }
}
