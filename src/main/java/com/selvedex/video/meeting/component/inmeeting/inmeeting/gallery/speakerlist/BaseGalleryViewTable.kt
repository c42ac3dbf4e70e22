/*
 * Maps gallery positions to tiles in a grid of spanCount columns. Subclasses supply getItemRect
 * and can use getPositionInTable for row and column and calculateSize for tile dimensions, which
 * each table sends to its own GallerySizeCalculator; getScaleFactor reports what the latest sizing
 * call left there.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import android.content.Context
import android.graphics.Rect
import com.selvedex.uikit.utils.Logger2

abstract class BaseGalleryViewTable(
    context: Context,
    val layoutType: Int,
    val spanCount: Int
) {
    companion object {
        private const val TAG = "BaseGalleryViewTable"
    }

    abstract fun getItemRect(position: Int, itemCount: Int, width: Int, height: Int): Rect

    private val sizeCalculator = GallerySizeCalculator(context)

    fun getPositionInTable(position: Int): Pair<Int, Int> {
        if (spanCount <= 0) {
            Logger2.error(
                TAG,
                "(BaseGalleryViewTable.kt:26) getPositionInTable The row and column passed in the calculation in BaseGalleryViewTable must be greater than 0"
            )
        }
        // Row-major placement: with spanCount 2, position 5 lands in row 2, column 1.
        val row = position / spanCount
        val column = position % spanCount

        return row to column
    }

    fun calculateSize(width: Int, height: Int, rows: Int, columns: Int) =
        sizeCalculator.calculateSize(width, height, rows, columns)

    fun getScaleFactor() = sizeCalculator.getScaleFactor()
}
