/*
 * Places gallery cells in a fixed grid of columnCount by rowCount, centred in the given area.
 * calculateSize gives the cell size and getPositionInTable gives each index its row and column.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.gallery.speakerlist

import android.content.Context
import android.graphics.Rect

class SpeakerGridLayout(context: Context, private val columnCount: Int, private val rowCount: Int) :
    BaseGalleryViewTable(context, columnCount, rowCount) {

    override fun getItemRect(index: Int, count: Int, width: Int, height: Int): Rect {
        val cellSize = calculateSize(width, height, rowCount, columnCount)
        val cellWidth = cellSize.first
        val cellHeight = cellSize.second
        val startY: Int
        val startX: Int
        // If calculateSize returned 300 by 200 for 3 columns and 3 rows in a 1000 by 800 area,
        // startX = (1000 - 900) / 2 = 50 and startY = (800 - 600) / 2 = 100. A cell at row 1,
        // column 2 then spans from (650, 300) to (950, 500). Integer division drops an odd
        // leftover pixel.
        startX = (width - cellWidth * columnCount) / 2
        startY = (height - cellHeight * rowCount) / 2
        val (row, column) = getPositionInTable(index)
        val left = startX + column * cellWidth
        val top = startY + row * cellHeight
        val right = left + cellWidth
        val bottom = top + cellHeight
        return Rect(left, top, right, bottom)
    }
}
