/*
 * Lays every tile out at one shared size in a grid centered in the given bounds, centering a
 * shorter last row on its own.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import android.content.Context
import android.graphics.Rect
import kotlin.math.ceil

class GalleryGridViewTable(
    context: Context,
    layoutType: Int,
    spanCount: Int
) : BaseGalleryViewTable(context, layoutType, spanCount) {
    override fun getItemRect(position: Int, itemCount: Int, width: Int, height: Int): Rect {
        if (itemCount == 1) return Rect(0, 0, width, height)
        val rowCounts = ceil(itemCount / spanCount.toDouble()).toInt()
        // Example: 5 items and spanCount 2 give 3 rows; position 4 is in row 2, the last, so that
        // row holds 5 - 2*2 = 1 tile.
        val columnCounts = if (position / spanCount == rowCounts - 1) {
            itemCount - spanCount * (rowCounts - 1)
        } else {
            spanCount
        }
        // With more than one row, sizing uses the full spanCount, so a short last row keeps the
        // tile size of the rows above.
        val mColumnCounts = if (rowCounts != 1) spanCount else itemCount
        val (itemWidth, itemHeight) = calculateSize(width, height, rowCounts, mColumnCounts)
        //calculate the gap from center according to the number of items
        val widthPos = (width - columnCounts * itemWidth) / 2
        // Continuing the example with 1000 by 800 bounds and 300 by 168 tiles: the last row starts
        // at x (1000 - 300)/2 = 350, and all rows start at y (800 - 504)/2 = 148.
        val heightPos = (height - rowCounts * itemHeight) / 2
        val (rowNumber, columnNumber) = getPositionInTable(position)
        val left = widthPos + columnNumber * itemWidth
        val top = heightPos + rowNumber * itemHeight
        return Rect(
            left, top, left + itemWidth, top + itemHeight
        )
    }
}
