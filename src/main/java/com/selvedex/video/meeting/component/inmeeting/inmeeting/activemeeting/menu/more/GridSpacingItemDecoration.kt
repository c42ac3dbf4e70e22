package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.more

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Layout managers other than GridLayoutManager get no offsets.
        val gridLayoutManager = parent.layoutManager as? GridLayoutManager ?: return

        val spanCount = gridLayoutManager.spanCount
        val position = parent.getChildAdapterPosition(view)
        // Assumes every item spans exactly one cell.
        val column = position % spanCount

        // Left offset for this column
        outRect.left = (column * horizontalSpacing / spanCount.toFloat()).toInt()
        // Right offset, so left + right is the same for every column
        outRect.right = ((spanCount - 1) * horizontalSpacing / spanCount.toFloat()).toInt() - outRect.left

        val itemCount = parent.adapter?.itemCount ?: 0
        val row = position / spanCount
        // Example: 7 items with 3 spans gives 3 rows, and a vertical spacing of 30 gives tops of
        // 0, 10, and 20.
        val rowCount = itemCount / spanCount + 1

        // Top offset for this row
        outRect.top = (row * verticalSpacing / rowCount.toFloat()).toInt()
        // Bottom offset, so top + bottom is the same for every row
        outRect.bottom = ((rowCount - 1) * verticalSpacing / rowCount.toFloat()).toInt() - outRect.top
    }
}
