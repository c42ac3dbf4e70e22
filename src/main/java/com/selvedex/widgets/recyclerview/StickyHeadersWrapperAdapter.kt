package com.selvedex.widgets.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter

/**
 * Adapter that wraps a [RecyclerView.Adapter] and manages headers and footers
 **/
class StickyHeadersWrapperAdapter constructor(
    dataAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>,
    headerProvider: SimpleItemDelegate<RecyclerView.ViewHolder>? = null
) : StickyHeaderAdapter<RecyclerView.ViewHolder>, HeaderFooterAdapter(dataAdapter) {
    /**
     * When this is null, no header holders are created and every header id is -1.
     */
    private var headerProvider: SimpleItemDelegate<RecyclerView.ViewHolder>?

    /**
     * Construct a new sectioning adapter around an existing [RecyclerView.Adapter] and a
     * [SimpleItemDelegate].
     *
     * @param dataAdapter    Existing adapter that represents the data contained in the RecyclerView.
     * @param headerProvider Provider responsible for creating headers.
     */
    init {
        this.headerProvider = headerProvider
    }

    /**
     * Set header provider
     *
     * @param headerProvider The new header provider
     */
    fun setHeaderProvider(headerProvider: SimpleItemDelegate<RecyclerView.ViewHolder>?) {
        // This only swaps the reference. No change notification is sent from here.
        this.headerProvider = headerProvider
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder? {
        return if (headerProvider == null) {
            null
        } else {
            headerProvider!!.createViewHolder(parent)
        }
    }

    /**
     * The provider binds using the position inside the wrapped data adapter, not the wrapper's
     * position.
     */
    override fun onBindHeaderViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        if (headerProvider != null) {
            headerProvider!!.bindViewHolder(viewholder, toInnerPosition(position))
        }
    }

    override fun getHeaderId(position: Int): Long {
        val innerPosition = toInnerPosition(position)
        // A negative inner position gets -1, the same id used when there is no provider.
        if (innerPosition < 0 || headerProvider == null) {
            return -1
        }
        return headerProvider!!.getItemId(innerPosition)
    }
}
