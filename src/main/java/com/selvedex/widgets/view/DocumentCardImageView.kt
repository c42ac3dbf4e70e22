/*
 * A Fresco drawee view whose constructors each install a new DocumentCardScaleType as the
 * actual-image scale type, and which loads an image from a URL string. isImageSet,
 * originImageWidth and originImageHeight are public state that this class never reads or writes.
 */
package com.selvedex.widgets.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.drawee.backends.pipeline.Fresco

class DocumentCardImageView : SimpleDraweeView {
    var isImageSet = false
    /**
     * A val with no initializer, so each constructor must assign it before handing it to the
     * hierarchy.
     */
    private val scaleType: DocumentCardScaleType
    var originImageWidth: Int = 0
    var originImageHeight: Int = 0

    constructor(context: Context?) : super(context) {
        scaleType = DocumentCardScaleType()
        hierarchy.setActualImageScaleType(scaleType)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = DocumentCardScaleType()
        hierarchy.setActualImageScaleType(scaleType)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        scaleType = DocumentCardScaleType()
        hierarchy.setActualImageScaleType(scaleType)
    }

    fun setImageUrl(url: String) {
        // Passing the current controller as the old one lets Fresco reuse it where possible. The
        // string is parsed without any check.
        controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(url))
            .setOldController(controller)
            .build()
    }
}
