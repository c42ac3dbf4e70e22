package com.selvedex.widgets.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import f2.c_2

class DocumentCardImageView : SimpleDraweeView {
    var isImageSet = false
    private val scaleType: DocumentCardScaleType
    var originImageWidth: Int = 0
    var originImageHeight: Int = 0

    constructor(context: Context?) : super(context) {
        scaleType = DocumentCardScaleType()
        hierarchy.t(scaleType)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        scaleType = DocumentCardScaleType()
        hierarchy.t(scaleType)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        scaleType = DocumentCardScaleType()
        hierarchy.t(scaleType)
    }

    fun setImageUrl(url: String) {
        // Each call builds a new controller for the URL. Uri.parse does not reject malformed
        // strings.
        controller = c_2.g()
            .a(Uri.parse(url))
            .b(controller)
            .build()
    }
}
