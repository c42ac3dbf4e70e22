/*
 * Shows a link preview card: bindItemLink fills the favicon, provider, title and summary from an
 * IItemLink and picks one of three image layouts. Each show and hide helper sets the visibility of
 * all three image views together, so only one layout remains after a bind. The layouts are a small
 * image for general links with an image, a big image with a play icon for videos, or no image. The
 * views are looked up once in the constructor and reused on every bind.
 */
package com.selvedex.message.messages.content.linkpreview

import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.core.ELinkType
import com.selvedex.core.IItemLink
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.image.ResizableDraweeView

class LinkPreviewCardView : ConstraintLayout {
    private val faviconView: SimpleDraweeView
    private val providerText: TextView
    private val titleText: TextView
    private val descriptionText: TextView
    private val smallPreviewImage: SimpleDraweeView
    private val bigPreviewImage: ResizableDraweeView
    private val videoPlayImage: ImageView

    /**
     * The only constructor takes an AttributeSet. The layout is inflated into this view itself
     * with attach set to true, so the findViewById calls below resolve against its children.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.link_preview_card_view, this, true)
        faviconView = findViewById(R.id.linkFavicon)
        providerText = findViewById(R.id.linkProviderText)
        titleText = findViewById(R.id.linkTitleText)
        descriptionText = findViewById(R.id.linkDescriptionText)
        smallPreviewImage = findViewById(R.id.linkSmallPreviewImage)
        bigPreviewImage = findViewById(R.id.linkBigPreviewImage)
        videoPlayImage = findViewById(R.id.linkVideoPlayImage)
    }

    /**
     * Builds a Fresco controller for the URL with animation autoplay turned on, so animated images
     * in the small preview play without further calls.
     */
    private fun createController(imageUrl: String): DraweeController {
        return Fresco.newDraweeControllerBuilder()
            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build())
            .setAutoPlayAnimations(true)
            .build()
    }

    private fun hidePreviews() {
        smallPreviewImage.visibility = GONE
        videoPlayImage.visibility = GONE
        bigPreviewImage.visibility = GONE
    }

    private fun showVideoPreview(itemLink: IItemLink) {
        // When this resource flag is false, the big image gets the original width and height as a
        // Point; otherwise it loads the URL with no size hint.
        if (!ResourceUtils.getBoolean2(context)) {
            bigPreviewImage.setImageInfo(
                itemLink.originalImageUrl,
                true,
                Point(
                    itemLink.originalImageWidth.toInt(),
                    itemLink.originalImageHeight.toInt()
                ),
                -1
            )
        } else {
            bigPreviewImage.setImageURI(itemLink.originalImageUrl)
        }
        bigPreviewImage.visibility = VISIBLE
        smallPreviewImage.visibility = GONE
        videoPlayImage.visibility = VISIBLE
    }

    private fun showSmallPreview(originalImageUrl: String) {
        smallPreviewImage.controller = createController(originalImageUrl)
        smallPreviewImage.visibility = VISIBLE
        bigPreviewImage.visibility = GONE
        videoPlayImage.visibility = GONE
    }

    fun bindItemLink(itemLink: IItemLink) {
        // apply returns the non-null URL, so the run branch runs only when the favicon URL is
        // null.
        itemLink.originalFaviconUrl?.apply {
            faviconView.setImageURI(itemLink.originalFaviconUrl)
            faviconView.visibility = View.VISIBLE
        } ?: run {
            faviconView.visibility = View.GONE
        }
        providerText.text = itemLink.providerName
        titleText.text = itemLink.title
        // General links with an image get a small preview, videos a large one with a play icon
        when {
            // A GENERAL link with an empty image URL falls to the else branch and shows no image,
            // while a VIDEO link takes the video branch even if its URL is empty.
            itemLink.linkType == ELinkType.GENERAL && itemLink.originalImageUrl.isNotEmpty() -> {
                showSmallPreview(itemLink.originalImageUrl)
            }
            itemLink.linkType == ELinkType.VIDEO -> {
                showVideoPreview(itemLink)
            }
            else -> {
                hidePreviews()
            }
        }
        val summary = itemLink.summary
        // Provider and title are set on every bind, but the description view is hidden when the
        // summary is empty.
        if (summary.isNotEmpty()) {
            descriptionText.text = itemLink.summary
            descriptionText.visibility = VISIBLE
        } else {
            descriptionText.visibility = GONE
        }
    }
}
