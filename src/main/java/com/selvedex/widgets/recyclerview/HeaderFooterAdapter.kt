/*
 * Wraps another RecyclerView adapter and shows a list of header views before its items and a list
 * of footer views after them. Outer positions form three bands: headers first, then the inner
 * items shifted by the header count, then footers, and every lookup or callback for an inner row
 * goes through toInnerPosition before it is delegated. Each header or footer view is put into a
 * FrameLayout inside a private holder type, and its view type is its hash code, which
 * onCreateViewHolder maps back to the view. An observer registered at construction forwards the
 * inner adapter's change notices, shifted past the headers. Attaching to a RecyclerView records
 * its layout manager, so headers and footers can take the full width in grid and staggered
 * layouts.
 */
package com.selvedex.widgets.recyclerview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.abs

open class HeaderFooterAdapter(adapter: RecyclerView.Adapter<*>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds a header or footer inside its container; the bind, recycle and window callbacks check
     * for this type to tell these rows apart from inner rows and skip delegating them.
     */
    private class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Set only on attach; createPlaceholderHolder reads it to choose staggered-grid layout params,
     * so it stays null until the adapter is attached.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Copied onto each new header and footer holder; it is false by default, which keeps those
     * holders out of the recycled pool.
     */
    private var recyclable = false

    /**
     * Unchecked cast so that holders the inner adapter created can be passed back to its bind and
     * recycle methods.
     */
    private val innerAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private val headerViews = ArrayList<View>()

    private val footerViews = ArrayList<View>()

    /**
     * With 2 headers and 5 inner items, positions 0-1 are headers, 2-6 are inner items and 7
     * onward are footers.
     */
    fun isFooterPosition(position: Int) = position >= headerPlusInnerCount

    fun isHeaderPosition(position: Int) = position < headerViewsCount

    private fun isFooterType(viewType: Int) = findFooterView(viewType) != null

    private fun isHeaderType(viewType: Int) = findHeaderView(viewType) != null

    fun isRecyclable() = recyclable

    fun setRecyclable(recyclable: Boolean) {
        this.recyclable = recyclable
    }

    fun addFooterView(footerView: View?) {
        if (footerView == null) {
            return
        }
        // A view already in the list is ignored, because each view can appear only once and its
        // hash code serves as its view type.
        if (footerViews.indexOf(footerView) != -1) {
            return
        }
        footerViews.add(footerView)
        // The new footer is last, so after adding it its position is itemCount - 1.
        notifyItemInserted(itemCount - 1)
    }

    val footerViewsCount: Int
        get() = footerViews.size

    fun hasFooterViews() = footerViewsCount > 0

    fun addHeaderView(headerView: View?) {
        if (headerView == null) {
            return
        }
        if (headerViews.indexOf(headerView) != -1) {
            return
        }
        headerViews.add(headerView)
        // The new header ends the header band, which pushes inner items and footers down by one.
        notifyItemInserted(headerViewsCount - 1)
    }

    val headerViewsCount: Int
        get() = headerViews.size

    private val headerPlusInnerCount: Int
        get() = headerViewsCount + innerAdapter.itemCount

    fun hasHeaderViews() = headerViewsCount > 0

    fun getInnerAdapter() = innerAdapter

    override fun getItemCount() = innerAdapter.itemCount + headerViewsCount + footerViewsCount

    private fun findHeaderView(viewType: Int) = headerViews.find { it.hashCode() == viewType }

    private fun findFooterView(viewType: Int) = footerViews.find { it.hashCode() == viewType }

    // Header and footer view types are the hash codes of their views.
    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> headerViews[position].hashCode()
            isFooterPosition(position) -> {
                val footerPosition = position - headerPlusInnerCount
                footerViews[footerPosition].hashCode()
            }
            else -> {
                innerAdapter.getItemViewType(toInnerPosition(position))
            }
        }
    }

    fun removeAllFooterViews() {
        if (hasFooterViews()) {
            // Footers start right after the inner items; the start and count are read before
            // clearing, because both change afterwards.
            val positionStart = headerPlusInnerCount
            val count = footerViewsCount
            footerViews.forEach { view -> detachFromParent(view) }
            footerViews.clear()
            notifyItemRangeRemoved(positionStart, count)
            notifyItemRangeChanged(positionStart, itemCount - count)
        }
    }

    fun removeAllHeaderViews() {
        if (hasHeaderViews()) {
            headerViews.forEach { view -> detachFromParent(view) }
            headerViews.clear()
            // Removing headers shifts every later position, so the whole list is refreshed.
            notifyDataSetChanged()
        }
    }

    fun removeFooterView(view: View?) {
        removeFromList(headerPlusInnerCount, footerViews, view)
    }

    fun removeHeaderView(view: View?) {
        removeFromList(0, headerViews, view)
    }

    /**
     * offset is the outer position of the list's first entry: 0 for headers, the header count plus
     * the inner count for footers.
     */
    private fun removeFromList(offset: Int, viewList: ArrayList<View>, view: View?) {
        if (view == null) {
            return
        }
        val headerIndex = viewList.indexOf(view)
        if (headerIndex == -1) {
            return
        }
        detachFromParent(view)
        viewList.removeAt(headerIndex)

        // Example: with 1 header, 3 inner items and 2 footers, removing the second footer gives
        // position 5 and itemCount is now 5, so nothing follows to rebind; removing the first
        // gives position 4 and rebinds one item.
        val position = offset + headerIndex
        notifyItemRemoved(position)
        val itemCount = this.itemCount
        if (position == itemCount) {
            return
        }
        notifyItemRangeChanged(position, this.itemCount - position)
    }

    /**
     * A View can have only one parent, so it is taken out of any previous container before it is
     * added to a new one or dropped.
     */
    private fun detachFromParent(view: View) {
        val parent = view.parent ?: return
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    override fun getItemId(position: Int): Long {
        // Header and footer rows have no id; inner ids pass through, matching the stable-id
        // setting copied from the inner adapter in init.
        return if (isHeaderPosition(position) || isFooterPosition(position)) {
            RecyclerView.NO_ID
        } else {
            innerAdapter.getItemId(toInnerPosition(position))
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Runs before delegating, so the layout manager and span lookup are in place before any
        // rows are created.
        setupSpanSizeLookup(recyclerView.layoutManager)
        innerAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A placeholder's content is the header or footer view itself, so there is nothing to
        // bind.
        if (holder !is PlaceholderViewHolder) {
            innerAdapter.onBindViewHolder(holder, toInnerPosition(position))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder !is PlaceholderViewHolder) {
            innerAdapter.onBindViewHolder(holder, toInnerPosition(position), payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A type that matches the hash code of a current header or footer view gets a placeholder;
        // every other type goes to the inner adapter.
        return if (isHeaderType(viewType) || isFooterType(viewType)) {
            val context = parent.context
            createPlaceholderHolder(context, viewType)
        } else innerAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return if (holder is PlaceholderViewHolder) {
            super.onFailedToRecycleView(holder)
        } else {
            innerAdapter.onFailedToRecycleView(holder)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is PlaceholderViewHolder) {
            innerAdapter.onViewAttachedToWindow(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder !is PlaceholderViewHolder) {
            innerAdapter.onViewDetachedFromWindow(holder)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder !is PlaceholderViewHolder) {
            innerAdapter.onViewRecycled(holder)
        }
    }

    /**
     * Gives a negative value for header positions and values past the inner count for footers, so
     * callers check the band first.
     */
    fun toInnerPosition(position: Int) = position - headerViewsCount

    fun toOuterPosition(position: Int) = position + headerViewsCount

    private fun createPlaceholderHolder(context: Context, viewType: Int): PlaceholderViewHolder {
        val container = FrameLayout(context).apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            isClickable = false
            isLongClickable = false
        }
        val view = findHeaderView(viewType) ?: findFooterView(viewType)
        // If no header or footer has this type any more, an empty frame is used instead.
        if (view == null) {
            val emptyView = FrameLayout(context)
            return PlaceholderViewHolder(emptyView)
        }
        detachFromParent(view)
        container.removeAllViews()
        container.addView(view)

        // The container fills the row unless the view asks for a wrapped width.
        val width = if (view.layoutParams == null || view.layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // In a staggered grid the container spans all columns; in a GridLayoutManager the span
        // lookup handles the width instead.
        container.layoutParams = when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                StaggeredGridLayoutManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .also { it.isFullSpan = true }
            }
            else -> {
                ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        val viewHolder = PlaceholderViewHolder(container)
        viewHolder.setIsRecyclable(isRecyclable())
        return viewHolder
    }

    private fun setupSpanSizeLookup(lm: RecyclerView.LayoutManager?) {
        layoutManager = lm
        // Wraps the grid's existing lookup: with a span count of 3, headers and footers get 3, and
        // inner rows ask the old lookup using their inner position.
        if (layoutManager is GridLayoutManager) {
            val manager = layoutManager as GridLayoutManager
            val innerLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (isHeaderPosition(position) || isFooterPosition(position)) {
                        manager.spanCount
                    } else {
                        innerLookup.getSpanSize(toInnerPosition(position))
                    }
                }
            }
        }
    }

    init {
        // Inner positions are shifted by the header count before being forwarded, so observers of
        // this adapter see the right rows.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(toOuterPosition(positionStart), itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(toOuterPosition(positionStart), itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // A move is reported as a change over the positions between source and target: a
                // move from 2 to 5 with one header gives a change of 3 items starting at 3.
                val outerPosition = toOuterPosition(minOf(fromPosition, toPosition))
                notifyItemRangeChanged(outerPosition, abs(fromPosition - toPosition))
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(toOuterPosition(positionStart), itemCount)
            }
        })
        // Called in init, before any RecyclerView observes this adapter, which setHasStableIds
        // requires.
        setHasStableIds(adapter.hasStableIds())
    }
}
