/*
 * Shows shared files as icon tiles in a ViewGroup that wraps its children into rows. addItem
 * builds each child, tags it with its SharePreviewItem, and dims it to 0.1 alpha when the given
 * ShareTarget is not in the item's supportedTypes. updateItemAlphas later reads those tags to
 * re-apply the dimming for another target. onMeasure works out the spacing and splits the children
 * into the rows and rowHeights lists. onLayout then only reads those lists, so it relies on a
 * measure pass having run first.
 */
package com.selvedex.foundation.share.preview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.imagepipeline.common.ImageDecodeOptions
import kotlin.math.max

class SharePreviewFlowLayout(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {
    /**
     * Parallel lists rebuilt on every onMeasure: entry i of rowHeights is the height onLayout uses
     * to step down past row i.
     */
    private val rows = mutableListOf<MutableList<View>>()
    private val rowHeights = mutableListOf<Int>()

    fun addItem(shareItem: SharePreviewItem, shareTarget: ShareTarget?, isLargeView: Boolean) {
        // The layout holds at most 20 children; any further item is dropped without notice.
        if (childCount >= 20) {
            return
        }
        val iconView: View
        if (shareItem.isImageFile) {
            iconView = SimpleDraweeView(context)
            val hierarchy = iconView.hierarchy
            // Image files get a Fresco view with 4dp rounded corners and a neutral colour
            // placeholder shown until the image loads.
            hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(resources.getDimension(R.dimen.dimen_4dp)))
            hierarchy.setPlaceholderImage(R.color.colorNeutralL02)
            // Forcing a static image decodes only a still frame, so an animated file appears as a
            // fixed thumbnail.
            val decodeOptions = ImageDecodeOptions.newBuilder()
                .setForceStaticImage(true)
                .build()
            val request = ImageRequestBuilder.newBuilderWithSource(shareItem.uri)
                .setImageDecodeOptions(decodeOptions)
                .build()
            iconView.setImageRequest(request)
        } else {
            iconView = LayoutInflater.from(
                context
            ).inflate(R.layout.share_preview_item_view, null)
            (iconView.findViewById<View>(R.id.nameView) as TextView).text =
                shareItem.fileName
            (iconView.findViewById<View>(R.id.sizeView) as TextView).text =
                shareItem.fileSizeFormatString
            // Non-image files show their name and formatted size, over a background icon chosen
            // from the file extension and the large or small size.
            val drawable = FileIconFactory.createFileIcon(
                context, shareItem.fileExtension, isLargeView
            )
            iconView.background = drawable
        }
        // A null target can never be in the set, so with no target selected every item is dimmed.
        val isFileTypeSupported = shareItem.supportedTypes.contains(shareTarget)
        if (!isFileTypeSupported) {
            iconView.alpha = 0.1f
        }
        setAccessibilityDescription(
            view = iconView,
            fileName = shareItem.fileName,
            fileSize = shareItem.fileSizeFormatString,
            isFileTypeSupported = isFileTypeSupported
        )
        // The tag is how updateItemAlphas finds each child's item again without keeping a separate
        // list.
        iconView.tag = shareItem
        var params: ViewGroup.MarginLayoutParams? = null
        // Both branches produce MarginLayoutParams, which onMeasure and onLayout cast to. Only the
        // large variant uses LinearLayout params, to carry centre gravity and a top margin.
        if (isLargeView) {
            val iconSize = resources.getDimensionPixelSize(R.dimen.share_preview_large_icon_size)
            params = LinearLayout.LayoutParams(iconSize, iconSize)
            params.topMargin =
                resources.getDimensionPixelSize(R.dimen.share_preview_item_margin_top)
            params.gravity = Gravity.CENTER
        } else {
            val iconSize = resources.getDimensionPixelSize(R.dimen.share_preview_small_icon_size)
            params = ViewGroup.MarginLayoutParams(iconSize, iconSize)
        }
        iconView.layoutParams = params
        addView(iconView)
    }

    private fun setAccessibilityDescription(
        view: View?,
        fileName: String?,
        fileSize: String?,
        isFileTypeSupported: Boolean
    ) {
        // The description is the same format string filled with name and size, switched to the
        // unsupported variant when the target does not accept the file.
        val itemDescResId =
            if (isFileTypeSupported) R.string.accessibility_attached_file else R.string.accessibility_attached_file_unsupported
        view?.contentDescription =
            context.getString(itemDescResId, fileName, fileSize)
    }

    fun updateItemAlphas(shareTarget: ShareTarget?) {
        val size = childCount
        if (size <= 0) {
            return
        }
        for (i in 0 until size) {
            // Children without a SharePreviewItem tag are skipped.
            val model = getChildAt(i).tag as? SharePreviewItem ?: continue
            val isFileTypeSupported = model.supportedTypes.contains(shareTarget)
            if (isFileTypeSupported) {
                getChildAt(i).alpha = 1.0f
            } else {
                getChildAt(i).alpha = 0.1f
            }
            // Only non-image children get a new description here; image children keep the one set
            // in addItem.
            if (!model.isImageFile) {
                setAccessibilityDescription(
                    view = getChildAt(i),
                    fileName = model.fileName,
                    fileSize = model.fileSizeFormatString,
                    isFileTypeSupported = isFileTypeSupported
                )
            }
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        // XML-declared children also get MarginLayoutParams, so the casts in measure and layout
        // hold for them too.
        return MarginLayoutParams(context, attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // clear all rows
        rows.clear()
        rowHeights.clear()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var calculatedHeight = 0
        var calculatedWidth = 0
        var rowWidth = 0
        var rowHeight = 0
        var rowViews = mutableListOf<View>()
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                measureChild(childView, widthMeasureSpec, heightMeasureSpec)
                val childViewParams =
                    childView.layoutParams as MarginLayoutParams
                val minMargin =
                    context.resources.getDimensionPixelSize(R.dimen.share_preview_item_min_margin)
                // Example: widthSize 1000, child width 200 and minMargin 40 give 1000 / 240 = 4
                // per row, and margin = (1000 - 4*200) / 3 = 66. A row of four is then 3*266 + 200
                // = 998 wide if the fourth keeps a zero right margin, so the fifth child starts a
                // new row. When the result is 1, the margin is 0.
                val maxViewPerRow = max(
                    widthSize / (childView.measuredWidth + minMargin),
                    1
                )
                val margin =
                    if (maxViewPerRow == 1) 0 else (widthSize - childView.measuredWidth * maxViewPerRow) / (maxViewPerRow - 1)
                // Every maxViewPerRow-th child is left without a new right margin, so the last
                // column adds no gap; this count goes by child index, not by the row actually
                // being filled.
                if ((i + 1) % maxViewPerRow != 0) {
                    childViewParams.rightMargin = margin
                }
                childViewParams.topMargin =
                    context.resources.getDimensionPixelSize(R.dimen.share_preview_item_margin_top)
                val childWidth = childView.measuredWidth + childViewParams.leftMargin +
                        childViewParams.rightMargin
                val childHeight = (
                        childView.measuredHeight + childViewParams.topMargin +
                                childViewParams.bottomMargin
                        )
                rowHeight = childHeight
                // When the child overflows the width, the open row is closed into rows with the
                // current rowHeight, and this child starts the next row.
                if (rowWidth + childWidth > widthSize) {
                    // this is the previous row
                    calculatedWidth = max(rowWidth, childWidth)
                    rows.add(rowViews)
                    rowHeights.add(rowHeight)

                    // there is a new row
                    rowWidth = childWidth
                    rowViews = mutableListOf()
                    rowViews.add(childView)
                    calculatedHeight += rowHeight
                } else {
                    rowWidth += childWidth
                    rowViews.add(childView)
                }
                // After the last child, its row's height is added, so calculatedHeight covers
                // every row.
                if (i == childCount - 1) {
                    calculatedWidth = max(rowWidth, childWidth)
                    calculatedHeight += rowHeight
                }
            }
        }
        // The open row is always appended after the loop, so even with no children rows holds one
        // empty row of height 0. Unless a dimension is EXACTLY, the computed size is reported.
        rowHeights.add(rowHeight)
        rows.add(rowViews)
        // compute width and height for this viewgroup.
        // 1. Wrap content
        // 2. Match Parent
        // 3. Exact number
        setMeasuredDimension(
            if (widthMode == MeasureSpec.EXACTLY) widthSize else calculatedWidth,
            if (heightMode == MeasureSpec.EXACTLY) heightSize else calculatedHeight
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var yPos = 0
        // Rows are placed top to bottom from y 0; within a row, children go left to right from x
        // 0. A GONE child is skipped and does not advance x.
        if (rows.size > 0) {
            for (i in rows.indices) {
                val layOutRowViews = rows[i]
                val height = rowHeights[i]
                var xPos = 0
                for (j in 0 until layOutRowViews.size) {
                    val view = layOutRowViews[j]
                    if (view.visibility == GONE) {
                        continue
                    }
                    val params =
                        view.layoutParams as MarginLayoutParams
                    val left: Int
                    // A lone child is centred horizontally using the large icon dimension rather
                    // than its measured width.
                    if (childCount == 1) {
                        left = (width - resources.getDimensionPixelSize(R.dimen.share_preview_large_icon_size)) / 2
                    } else {
                        left = xPos + params.leftMargin
                    }
                    val top = yPos + params.topMargin
                    val right = left + view.measuredWidth
                    val bottom = top + view.measuredHeight
                    view.layout(left, top, right, bottom)
                    // x advances by the child's width plus both margins, matching the childWidth
                    // that onMeasure used to fill rows.
                    xPos += view.measuredWidth + params.rightMargin + params.leftMargin
                }
                yPos += height
            }
        }
    }
}
