package com.selvedex.widgets.recyclerview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A [RecyclerView.ItemDecoration] used to draw dividers between items of a [RecyclerView],
 * which support [LinearLayoutManager], [GridLayoutManager], [StaggeredGridLayoutManager]
 * and their subclass orientation [RecyclerView.HORIZONTAL] or [RecyclerView.VERTICAL]
 *
 * To Use:
 * ```
 * mRecyclerView.addItemDecoration(new DividerItemDecoration(gridLayoutManager, spacing))
 * ```
 *
 * @param layoutManager [RecyclerView.LayoutManager] with which to use this DividerItemDecoration
 * @param verticalSpacing Spacing between each item in a vertical orientation
 * @param horizontalSpacing Spacing between each item in a horizontal orientation
 * @param dividerColor Set the color of divider
 * @param divider Drawable that used as divider, only supported with a [LinearLayoutManager].
 */
@Suppress("PMD.AvoidThrowingRawExceptionTypes")
class DividerItemDecoration private constructor(
    private val layoutManager: RecyclerView.LayoutManager,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    @ColorInt private val dividerColor: Int,
    private val divider: Drawable?
) :
    RecyclerView.ItemDecoration() {

    private val orientation: Int = getOrientation()
    private var dividerPaint: Paint? = null

    /**
     * Only plain linear managers get a paint. A grid or staggered manager with a nonzero color or
     * a drawable is rejected, so a color of 0 counts as "no color".
     */
    init {
        if (isLinearLayoutManager(layoutManager)) {
            createPaint()
        } else if (dividerColor != 0 || divider != null) {
            throw RuntimeException(
                "Other LayoutManager(GridLayoutManager or "
                    + "StaggeredGridLayoutManager) can not support color or drawable"
            )
        }
    }

    constructor(layoutManager: RecyclerView.LayoutManager, spacing: Int) : this(
        layoutManager,
        spacing,
        spacing,
        0,
        null
    )

    constructor(layoutManager: LinearLayoutManager, spacing: Int, @ColorInt color: Int) : this(
        layoutManager,
        spacing,
        spacing,
        color,
        null
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val lm = layoutManager
        // GridLayoutManager must be matched before LinearLayoutManager because it extends it.
        // Other managers get no offsets.
        when (lm) {
            is GridLayoutManager -> {
                getGridItemOffsets(lm, outRect, view, parent)
            }
            is LinearLayoutManager -> {
                getLinearItemOffsets(outRect, view, parent)
            }
            is StaggeredGridLayoutManager -> {
                getStaggeredItemOffsets(lm, outRect, view, parent)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (isLinearLayoutManager(layoutManager)) {
            // horizontalSpacing is used unless it is 0. The public constructors set both values
            // the same.
            var dividerSpacing = horizontalSpacing
            if (dividerSpacing == 0) {
                dividerSpacing = verticalSpacing
            }

            // A vertical list gets horizontal lines, drawn in the gap that getLinearItemOffsets
            // leaves above each item.
            if (orientation == RecyclerView.VERTICAL) {
                drawHorizontalDividers(dividerSpacing, c, parent)
            } else if (orientation == RecyclerView.HORIZONTAL) {
                drawVerticalDividers(dividerSpacing, c, parent)
            }
        }
    }

    /**
     * Starts at child 1, because the first visible child has no divider before it. Each band is
     * `size` px wide, left of the child.
     */
    private fun drawVerticalDividers(size: Int, canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 1 until childCount) {
            val view = parent.getChildAt(i)
            divider?.let {
                it.setBounds(view.left - size, view.top, view.left, view.bottom)
                it.draw(canvas)
            }
            if (divider == null) {
                // dividerPaint is non-null here because onDraw only draws for linear managers, and
                // init created the paint for those.
                canvas.drawRect(
                    view.left.toFloat() - size,
                    view.top.toFloat(),
                    view.left.toFloat(),
                    view.bottom.toFloat(),
                    dividerPaint!!
                )
            }
        }
    }

    /**
     * Each band is `size` px tall, directly above the child's top edge.
     */
    private fun drawHorizontalDividers(size: Int, canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 1 until childCount) {
            val view = parent.getChildAt(i)
            divider?.let {
                it.setBounds(view.left, view.top - size, view.right, view.top)
                it.draw(canvas)
            }
            if (divider == null) {
                canvas.drawRect(
                    view.left.toFloat(),
                    view.top.toFloat() - size,
                    view.right.toFloat(),
                    view.top.toFloat(),
                    dividerPaint!!
                )
            }
        }
    }

    /**
     * Determines the size and location of offsets between items in the parent
     * [RecyclerView], base on the given span count and layout direction of the
     * [StaggeredGridLayoutManager].
     *
     * @param manager [StaggeredGridLayoutManager] which be used with the decorator
     * @param outRect [Rect] which be used to incorporate decoration's offsets
     * @param view [View] to describe the offsets for.
     * @param parent [RecyclerView] which attach the decorator.
     */
    private fun getStaggeredItemOffsets(
        manager: StaggeredGridLayoutManager,
        outRect: Rect,
        view: View,
        parent: RecyclerView
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = manager.spanCount
        val params = view.layoutParams
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            val spanIndex = params.spanIndex
            val spacing: Int
            if (orientation == RecyclerView.VERTICAL) {
                // The spacing is split across spans so that each item gives up the same total.
                // Example: 30 px over 3 spans is 10 per span, giving left/right of 0/20, 10/10 and
                // 20/0, or 20 px for every item. Integer division drops any remainder.
                spacing = horizontalSpacing / itemCount
                outRect.left = spacing * spanIndex
                // The first spanCount adapter positions are treated as the first row and get no
                // top spacing.
                outRect.top = if (itemPosition >= itemCount) verticalSpacing else 0
                outRect.right = spacing * (itemCount - spanIndex - 1)
            } else if (orientation == RecyclerView.HORIZONTAL) {
                spacing = verticalSpacing / itemCount
                outRect.top = spacing * spanIndex
                outRect.left = if (itemPosition >= itemCount) horizontalSpacing else 0
                outRect.bottom = spacing * (itemCount - spanIndex - 1)
            }
        }
    }
    /**
     * Determines the size and location of offsets between items in the parent
     * [RecyclerView], base on the given span count and layout direction of the
     * [LinearLayoutManager].
     *
     * @param outRect [Rect] which be used to incorporate decoration's offsets
     * @param view [View] to describe the offsets for.
     * @param parent [RecyclerView] which attach the decorator.
     */
    private fun getLinearItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView
    ) {
        var spacing = horizontalSpacing
        if (spacing == 0) {
            spacing = verticalSpacing
        }
        val position = parent.getChildAdapterPosition(view)
        if (orientation == RecyclerView.VERTICAL) {
            // The first adapter position has no leading gap. Any other position, including -1 for
            // a view with no adapter position, gets the full spacing.
            outRect.set(0, if (position == 0) 0 else spacing, 0, 0)
        } else if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(if (position == 0) 0 else spacing, 0, 0, 0)
        }
    }

    /**
     * Determines the size and location of offsets between items in the parent
     * [RecyclerView], base on the given span count and layout direction of the
     * [GridLayoutManager].
     *
     * @param manager [GridLayoutManager] which be used with the decorator
     * @param outRect [Rect] which be used to incorporate decoration's offsets
     * @param view [View] to describe the offsets for.
     * @param parent [RecyclerView] which attach the decorator.
     */
    private fun getGridItemOffsets(
        manager: GridLayoutManager,
        outRect: Rect,
        view: View,
        parent: RecyclerView
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val spanCount = manager.spanCount
        val spanIndex = manager.spanSizeLookup.getSpanIndex(itemPosition, spanCount)
        val spanSize = manager.spanSizeLookup.getSpanSize(itemPosition)
        if (orientation == RecyclerView.VERTICAL) {
            val spacing: Int = horizontalSpacing / spanCount
            outRect.left = spacing * spanIndex
            outRect.top = if (isSpanInFirstRow(itemPosition, manager)) 0 else verticalSpacing
            // An item whose spans reach the last column gets no trailing offset. Example: with 3
            // spans, an item at spanIndex 1 with spanSize 2 gets 0 instead of 10.
            outRect.right =
                if (spanSize + spanIndex != spanCount) spacing * (spanCount - spanIndex - 1) else 0
        } else if (orientation == RecyclerView.HORIZONTAL) {
            val spacing: Int = verticalSpacing / spanCount
            outRect.top = spacing * spanIndex
            outRect.left = if (isSpanInFirstRow(itemPosition, manager)) 0 else horizontalSpacing
            outRect.bottom =
                if (spanSize + spanIndex != spanCount) spacing * (spanCount - spanIndex - 1) else 0
        }
    }

    private fun getOrientation(): Int {
        // GridLayoutManager is a LinearLayoutManager, so it takes this branch and keeps its own
        // orientation.
        return if (layoutManager is LinearLayoutManager) {
            (layoutManager as LinearLayoutManager).orientation
        } else if (layoutManager is StaggeredGridLayoutManager) {
            (layoutManager as StaggeredGridLayoutManager).orientation
        } else {
            RecyclerView.VERTICAL
        }
    }

    private fun createPaint() {
        dividerPaint = Paint()
        dividerPaint?.apply {
            isAntiAlias = true
            isDither = true
            color = dividerColor
        }
    }

    private fun isSpanInFirstRow(itemPosition: Int, gridLayoutManager: GridLayoutManager): Boolean {
        val spanCount = gridLayoutManager.spanCount
        // Each item takes at least one span, so a position of spanCount or more cannot fit in the
        // first row.
        if (itemPosition >= spanCount) {
            return false
        }
        var remaining = spanCount
        if (itemPosition >= 0) {
            var index = 0
            // Example: with 3 spans and sizes 2, 2, position 1 leaves -1 remaining, so it wraps to
            // the next row.
            while (true) {
                // Consume the spans of the items up to itemPosition; running out means a later row
                remaining -= gridLayoutManager.spanSizeLookup.getSpanSize(index)
                if (remaining < 0) {
                    return false
                }
                if (index++ == itemPosition) {
                    return true
                }
            }
        }
        // A negative position, such as a view with no adapter position, is treated as first row.
        return true
    }

    private fun isLinearLayoutManager(layoutManager: RecyclerView.LayoutManager): Boolean {
        // Excludes GridLayoutManager, which extends LinearLayoutManager but uses the grid offsets
        // and cannot draw colors.
        return layoutManager is LinearLayoutManager && layoutManager !is GridLayoutManager
    }
}
