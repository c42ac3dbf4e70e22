/*
 * Turns a model change into RecyclerView adapter notifications, then may scroll back to the first
 * visible row and offset captured beforehand so the visible content stays in place. Insert, delete
 * and move also rebind the rows whose positions shift, not just the changed one. Change types
 * other than these four do nothing.
 */
@file:JvmName("ModelChangeNotifier")

package app.ui.helpers

import androidx.recyclerview.widget.RecyclerView
import com.selvedex.core.EModelChangeType
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import kotlin.math.abs
import kotlin.math.min

/**
 * Helper for calling [RecyclerView.Adapter] notify methods, based on [EModelChangeType] value
 *
 * @param changeType Change type
 * @param fromIndex The value of model change's from index
 * @param toIndex The value of model change's to index
 */
fun RecyclerView.notifyModelChanged(
    changeType: EModelChangeType,
    fromIndex: Int,
    toIndex: Int
) {
    // Read before any notify call so it holds the first visible row and offset from before the
    // change; when null, the scroll steps return early.
    val scrollPosition = RecyclerViewUtils.getScrollPosition(this)
    when (changeType) {
        EModelChangeType.INSERT -> {
            adapter?.notifyItemInserted(toIndex)
            if (toIndex > 0) {
                adapter?.notifyItemChanged(toIndex - 1)
            }
            // Rebinds from toIndex to the end, skipped when toIndex equals itemCount: with 10
            // items, an insert at 7 rebinds rows 7 to 9.
            if (!(adapter != null && toIndex == adapter!!.itemCount)) {
                adapter?.notifyItemRangeChanged(
                    toIndex,
                    (adapter?.itemCount ?: 0) - toIndex
                )
            }
            scrollPosition ?: return
            val first = scrollPosition.firstVisibleItemPosition
            val offset = scrollPosition.firstVisibleItemOffset
            if (first == 0 && offset == paddingTop && toIndex == 0) {
                RecyclerViewUtils.scrollToPositionWithOffset2(this, first, offset)
            } else if (first > toIndex) {
                RecyclerViewUtils.scrollToPositionWithOffset2(
                    this,
                    first + 1,
                    offset - paddingTop
                )
            }
        }
        EModelChangeType.UPDATE -> {
            adapter?.notifyItemChanged(toIndex)
        }
        EModelChangeType.MODEL_DELETE -> {
            adapter?.notifyItemRemoved(toIndex)
            if (!(adapter != null && toIndex == adapter!!.itemCount)) {
                adapter?.notifyItemRangeChanged(
                    toIndex,
                    (adapter?.itemCount ?: 0) - toIndex
                )
            }
            scrollPosition ?: return
            val first = scrollPosition.firstVisibleItemPosition
            val offset = scrollPosition.firstVisibleItemOffset
            // A delete above the first visible row moves it up one: if row 5 was first visible and
            // row 2 is removed, this scrolls to 4.
            if (first > fromIndex) {
                RecyclerViewUtils.scrollToPositionWithOffset2(this, first - 1, offset)
            }
        }
        EModelChangeType.MOVE -> {
            adapter?.notifyItemMoved(fromIndex, toIndex)
            // Covers every row between both ends: a move from 2 to 6 rebinds five rows, 2 to 6.
            adapter?.notifyItemRangeChanged(
                min(fromIndex, toIndex),
                abs(fromIndex - toIndex) + 1
            )
            scrollPosition ?: return
            val first = scrollPosition.firstVisibleItemPosition
            val offset = scrollPosition.firstVisibleItemOffset
            RecyclerViewUtils.scrollToPositionWithOffset2(this, first, offset)
        }
        else -> Unit
    }
}
