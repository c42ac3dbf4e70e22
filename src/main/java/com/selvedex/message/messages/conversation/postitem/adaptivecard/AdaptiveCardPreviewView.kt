/*
 * Shows a thumbnail with a Fresco drawee view and keeps the image's aspect ratio at the view's
 * current width. When an intermediate or a final image is set, it takes the image's size and
 * changes the view's height to match.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.selvedex.common.utils.setHeight

/**
 * [AdaptiveCardPreviewView] is used to show the thumbnail view.
 */
class AdaptiveCardPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleDraweeView(context, attrs, defStyleAttr) {

    private val listener = object : BaseControllerListener<ImageInfo>() {
        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
            setupPreviewSize(imageInfo)
        }

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            setupPreviewSize(imageInfo)
        }
    }

    private fun setupPreviewSize(imageInfo: ImageInfo?) {
        imageInfo ?: return
        // Skipping sizes of zero or less avoids dividing by zero and setting a height that makes
        // no sense.
        if (imageInfo.width <= 0 || imageInfo.height <= 0) return
        // For a view 300 wide and an image 600 by 400, 300 * 400 / 600 gives a height of 200.
        // Integer division drops any fraction.
        setHeight(width * imageInfo.height / imageInfo.width)
    }

    fun hide() {
        visibility = View.GONE
    }
}
