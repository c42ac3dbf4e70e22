/*
 * Positions every gallery item in a fixed, non-scrolling table that fills the RecyclerView. Each
 * layout pass scraps all views and re-adds every adapter position. For each item it asks a table
 * for its rectangle, then measures and places the view exactly there. createTable picks the table
 * type, column count and layout type from orientation, device performance, tablet status, item
 * count and isFullGrid. It does this again for every item, so the scale factor given to each
 * border view comes from the table that just sized it.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.settings.base.DevicePerformanceLevel
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingDeviceSupportConfigs
import com.selvedex.video.meeting.component.inmeeting.inmeeting.border.BallooningBorderContainerView

/**
 * [RecyclerView.LayoutManager] instance to implement the layout strategy of the gallery.
 */
open class GalleryViewLayoutManager(
    private val context: Context,
    private var isFullGrid: Boolean
) : RecyclerView.LayoutManager() {
    companion object {
        private const val LAYOUT_LANDSCAPE_SINGLE = 1
        private const val LAYOUT_LANDSCAPE_DEFAULT = 2
        private const val LAYOUT_LANDSCAPE_WIDE = 3
        private const val LAYOUT_PORTRAIT_DEFAULT = 2
        private const val LAYOUT_PORTRAIT_WIDE = 3
        private const val LAYOUT_PORTRAIT_MAX = 4
        private const val LAYOUT_TABLET_DEFAULT = 2
        private const val LAYOUT_TABLET_MAX = 4
    }

    /**
     * Replaced by getItemRect on each layout pass; until then getReferenceScaleFactor reads from
     * this initial table.
     */
    private var galleryTable: BaseGalleryViewTable = SpeakerGridLayout(context, 1, 4)
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        // Children are measured with exact specs in measureItem, so these params do not decide the
        // size.
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    protected fun isTabletDevice() = ResourceUtils.getBoolean2(context)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // An empty adapter clears every view; nothing is placed.
        if (state?.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // A pre-layout pass with no views yet has nothing to animate, so it is skipped.
        if (childCount == 0 && state?.isPreLayout == true) {
            return
        }
        // Before the view has a measured size, tiles cannot be computed.
        if (width == 0 || height == 0) {
            return
        }
        // Scrapping first lets getViewForPosition hand back the same views, rebound where needed,
        // when every position is re-added.
        detachAndScrapAttachedViews(recycler)
        layoutChildViews(recycler)
    }

    private fun layoutChildViews(recycler: RecyclerView.Recycler) {
        if (itemCount > 0) {
            var index = 0
            val layout = getItemCount()
            while (index < layout) {
                val child = recycler.getViewForPosition(index)
                // getItemRect rebuilds galleryTable, so it has to run before
                // getReferenceScaleFactor for the scale to match this item's sizing.
                val rect = getItemRect(index, itemCount, width, height)
                child.findViewById<BallooningBorderContainerView?>(R.id.videoViewBorder)?.referenceScaleFactorInGallery =
                    getReferenceScaleFactor()
                addView(child)
                measureItem(child, rect)
                layoutItem(child, rect)
                index++
            }
        }
    }

    private fun measureItem(view: View, rect: Rect) {
        // EXACTLY specs force each child to the tile size the table computed.
        val widthSpec =
            View.MeasureSpec.makeMeasureSpec(rect.right - rect.left, View.MeasureSpec.EXACTLY)
        val heightSpec =
            View.MeasureSpec.makeMeasureSpec(rect.bottom - rect.top, View.MeasureSpec.EXACTLY)
        view.measure(widthSpec, heightSpec)
    }

    private fun layoutItem(view: View, rect: Rect) {
        // Places the view at the tile rectangle, allowing for any item decorations and margins.
        layoutDecoratedWithMargins(view, rect.left, rect.top, rect.right, rect.bottom)
    }

    open fun createTable(): BaseGalleryViewTable {
        val orientation = context.resources.configuration.orientation
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        val deviceLevel = MeetingDeviceSupportConfigs.deviceLevel
        val isHighLevel = deviceLevel == DevicePerformanceLevel.HIGH.ordinal
        // Extra columns are allowed only on a high-performance tablet, when there are more than
        // four items or the view is not the full grid.
        val withExtra =
            isTabletDevice() && isHighLevel && (itemCount > 4 || !isFullGrid)
        // Example: a phone in portrait gets 1 column; a high-level tablet in landscape with 5
        // items gets 3 columns and LAYOUT_LANDSCAPE_WIDE.
        val spanCount: Int = when (isPortrait) {
            true -> when (withExtra) {
                true -> 2 //LAYOUT_PORTRAIT_DEFAULT
                else -> 1
            }

            else -> when (withExtra) {
                true -> 3
                else -> 2 //LAYOUT_LANDSCAPE_DEFAULT
            }
        }
        val layoutType = when (isPortrait) {
            true -> when (isHighLevel) {
                true -> LAYOUT_TABLET_MAX
                else -> LAYOUT_PORTRAIT_MAX
            }

            else -> when (isTabletDevice() && isHighLevel) {
                true -> LAYOUT_LANDSCAPE_WIDE
                else -> LAYOUT_LANDSCAPE_DEFAULT
            }
        }

        // isFullGrid decides between the centered grid table and SpeakerGridLayout.
        return if (isFullGrid) GalleryGridViewTable(context, layoutType, spanCount)
        else SpeakerGridLayout(context, layoutType, spanCount)
    }

    private fun getItemRect(index: Int, itemCount: Int, width: Int, height: Int): Rect {
        // A new table per call picks up changes in orientation, item count or isFullGrid, and
        // leaves the last one used for getReferenceScaleFactor.
        galleryTable = createTable()
        return galleryTable.getItemRect(index, itemCount, width, height)
    }

    private fun getReferenceScaleFactor() = galleryTable.getScaleFactor()

}
