/*
 * Draws time labels for transcript record spans straight onto a RecyclerView's canvas, around the
 * rows the adapter maps each span to. getItemOffsets reserves the space. Above a row it leaves
 * room for that row's spans that are still open (not isEnd), or else a divider gap, and below the
 * row it leaves room for its ended spans. onDraw then paints one inflated, cached label view
 * repeatedly into those gaps, translating the canvas for each span and rebinding its text first.
 * All heights come from that single cached view, so every label has the same height.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils

/**
 * #### i.
 *          The empty header to draw the previous record ended part.
 * #### ii.
 *          The footer to draw the terminated record part.
 * #### iii.
 *          The header to draw every record's in-progressing texts.
 * #### iv.
 *          The empty header (divider) drawn above an item, if neither it nor the previous record has records to draw.
 */
class TranscriptRecordItemDecoration(private val adapter: TranscriptListAdapter) :
    RecyclerView.ItemDecoration() {
    /**
     * Single label view shared by every draw and offset pass. It is inflated lazily and only
     * rebound, not re-inflated, until clearCachedItemView drops it.
     */
    private var cachedItemView: View? = null

    private val paint = Paint()

    companion object {
        private const val TAG: String = "TranscriptRecordItemDecoration"
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)

        // There is nothing to decorate when no children are attached or the adapter is empty.
        if (parent.childCount <= 0 || adapter.itemCount <= 0) {
            Logger2.i(
                TAG,
                "(TranscriptRecordItemDecoration.kt:59) onDraw " +
                    "childCount:${parent.childCount}, itemCount:${adapter.itemCount}"
            )
            return
        }

        for (i in 0 until parent.childCount) {

            val childView = parent.getChildAt(i)
            // NO_POSITION children get no labels at all.
            val position = parent.getChildAdapterPosition(childView)
            if (position != RecyclerView.NO_POSITION) {
                // Re-measured for every child so the label follows the parent's current size; on
                // the very first pass the cache is still null, and getItemView measures right
                // after inflating.
                measureItemView(parent)
                if (position != 0) { // The item on index 0 has no top record.
                    // draw the divider above the first opened record
                    drawOpenRecords(position, childView, parent, canvas)
                }
                // Ended spans are drawn below every row, including row 0.
                drawEndedRecords(position, childView, parent, canvas)
            }
        }
    }

    private fun drawEndedRecords(
        position: Int,
        childView: View,
        parent: RecyclerView,
        canvas: Canvas
    ) {
        val recordList = adapter.getRecordListByPosition(position)?.filter { it.isEnd }
        val itemView = getItemView(parent)
        // Height comes from the last layout in measureItemView, or 0 if no view could be inflated.
        val itemHeight = itemView?.height ?: 0
        // The start position of the first footer item in current record
        var offsetY = childView.bottom

        // ended records
        recordList?.let { list ->
            for (item in list) {
                // The same view is reused for every span, so its text must be rebound before each
                // draw.
                bindTimeText(item, getItemView(parent))
                // Warning: Always cache the itemView to ensure the view only be measured and layout for once.
                getItemView(parent)?.let {
                    drawItemAt(it, canvas, offsetY.toFloat())
                }
                // The start position of the next footer item in same record
                offsetY += itemHeight
            }
        }
    }

    private fun drawOpenRecords(
        position: Int,
        childView: View,
        parent: RecyclerView,
        canvas: Canvas
    ) {
        // This row's open spans are drawn above it; the previous row's ended spans only decide
        // whether a divider is needed instead.
        val recordList = adapter.getRecordListByPosition(position)?.filter { !it.isEnd }
        val previousRecordList =
            if (position - 1 >= 0) {
                adapter.getRecordListByPosition(position - 1)?.filter { it.isEnd }
            } else {
                null
            }

        val itemView = getItemView(parent)
        val itemHeight = itemView?.height ?: 0
        val opensHeight = (recordList?.size ?: 0) * itemHeight
        // Example: 2 open spans with a 48 px label on a row whose top is 500 are drawn at 404 and
        // 452, filling the 96 px gap getItemOffsets left.
        var offsetY = childView.top - opensHeight

        // empty records
        if ((recordList.isNullOrEmpty() && previousRecordList.isNullOrEmpty())) {
            drawDivider(canvas, childView)
            return
        }

        // opened record
        recordList?.let { list ->
            for (item in list) {
                bindTimeText(item, getItemView(parent))
                // Warning: Always cache the itemView to ensure the view only be measured and layout for once.
                getItemView(parent)?.let {
                    drawItemAt(it, canvas, offsetY.toFloat())
                }
                // The start position of the next open record item
                offsetY += itemHeight
            }
        }
    }

    private fun bindTimeText(record: TranscriptRecordBean, itemView: View?) {
        itemView?.let { view ->
            val timeTextView = view.findViewById<TextView>(R.id.record_time_text_view)
            // An endTime of 0 means no end yet, so only the start is shown; otherwise both times
            // are trimmed and joined as "start - end".
            timeTextView.text = when {
                record.endTime == 0L -> {
                    val startTime = DurationFormatter.formatTime(record.startTime, view.context)
                    startTime
                }
                else -> {
                    val startTime =
                        DurationFormatter.formatTime(record.startTime, view.context).trim()
                    val endTime =
                        DurationFormatter.formatTime(record.endTime, view.context).trim()
                    "$startTime - $endTime"
                }
            }
        }
    }

    private fun drawItemAt(itemView: View, canvas: Canvas, offsetY: Float) {
        // Save and restore keep the translation from leaking into the next label or the
        // RecyclerView's own drawing.
        canvas.save()
        canvas.translate(0f, offsetY)
        itemView.draw(canvas)
        canvas.restore()
    }

    private fun getItemView(parent: RecyclerView): View? {
        if (cachedItemView == null) {
            cachedItemView = LayoutInflater.from(parent.context).inflate(
                R.layout.transcript_record_item_view,
                parent,
                false
            )
            measureItemView(parent)
        }
        return cachedItemView
    }

    /**
     * Width is exact to the parent and height is unspecified, so the label takes its natural
     * height; getChildMeasureSpec subtracts the parent's padding and applies the label's own
     * layout width and height params.
     */
    private fun measureItemView(parent: RecyclerView) {
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            parent.width,
            View.MeasureSpec.EXACTLY
        )
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            parent.height,
            View.MeasureSpec.UNSPECIFIED
        )
        val horizontalPadding = parent.paddingLeft + parent.paddingRight
        val horizontalMargin = cachedItemView?.layoutParams?.width ?: 0
        val widthSpec = ViewGroup.getChildMeasureSpec(
            widthMeasureSpec,
            horizontalPadding,
            horizontalMargin
        )
        val verticalPadding = parent.paddingTop + parent.paddingBottom
        val verticalMargin = cachedItemView?.layoutParams?.height ?: 0
        val heightSpec = ViewGroup.getChildMeasureSpec(
            heightMeasureSpec,
            verticalPadding,
            verticalMargin
        )
        cachedItemView?.let { headerView ->
            headerView.measure(widthSpec, heightSpec)
            // Laid out at the origin; drawItemAt provides the real position by translating the
            // canvas.
            headerView.layout(
                0,
                0,
                headerView.measuredWidth,
                headerView.measuredHeight
            )
        }
    }

    fun clearCachedItemView() {
        // The next draw or offset pass will inflate and measure a new label.
        cachedItemView = null
    }

    // draw divider above the item having no records
    private fun drawDivider(canvas: Canvas, itemView: View) {
        val dividerHeight = ResourceUtils.getDimensionPixel(
            itemView.context,
            R.dimen.divider_height
        )
        // The strip fills exactly the divider_height gap that getItemOffsets leaves above the row.
        val top = itemView.top - dividerHeight
        // The colour is chosen on each draw from the current dark-mode state.
        val colorId = when {
            ResourceUtils.isDarkMode(itemView.context) -> {
                R.color.color_neutral_f01_12_percent
            }
            else -> {
                R.color.colorNeutralL02
            }
        }
        paint.color = itemView.context.getColor(colorId)
        canvas.drawRect(
            0f,
            top.toFloat(),
            itemView.width.toFloat(),
            itemView.top.toFloat(),
            paint
        )
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val recordListOfOpen = adapter.getRecordListByPosition(position)?.filter { !it.isEnd }
        // Measured before reading the height, so the offsets use the label's current size.
        measureItemView(parent)
        val itemHeight = getItemView(parent)?.height ?: 0
        // Row 0 and any row without open spans get only the divider gap; other rows get one label
        // height per open span, e.g. 3 open spans x 48 px = 144 px.
        val opensHeight = (recordListOfOpen?.size ?: 0) * itemHeight

        // divider height for opened records
        outRect.top = if ((recordListOfOpen.isNullOrEmpty()) || position == 0) {
            // draw the divider above the first opened record
            ResourceUtils.getDimensionPixel(
                parent.context,
                R.dimen.divider_height
            )
        } else {
            opensHeight
        }

        // height for ended records
        val recordListOfEnd = adapter.getRecordListByPosition(position)?.filter { it.isEnd }
        // One label height per ended span below the row, or 0 when the adapter has no list for
        // this position.
        outRect.bottom = (recordListOfEnd?.size ?: 0) * itemHeight
    }
}
