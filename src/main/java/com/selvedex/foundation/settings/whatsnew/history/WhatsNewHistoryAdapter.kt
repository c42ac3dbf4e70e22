/*
 * Binds what's-new versions to rows and holds the state those rows share: the attached
 * RecyclerView, the item list and a per-position cache of measured text heights. Every row gets
 * the same click listener, which marks its position expanded in the shared provider. Every row
 * also gets the same measurer, which lays text out at the list's width and caches the result.
 */
package com.selvedex.foundation.settings.whatsnew.history

import android.text.StaticLayout
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.foundation.settings.whatsnew.ItemExpandStatusProvider
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.widgets.utils.ScreenMetrics
import app.binding.WhatsNewHistoryItemBinding
import app.whatsnew.WhatsNewVersion

class WhatsNewHistoryAdapter(
    private val expandStatusProvider: ItemExpandStatusProvider
) : RecyclerView.Adapter<WhatsNewHistoryViewHolder>() {

    companion object {
        fun create(
            expandStatusProvider: ItemExpandStatusProvider
        ) = WhatsNewHistoryAdapter(expandStatusProvider)
    }

    private var recyclerView: RecyclerView? = null

    private val items: MutableList<WhatsNewVersion> = mutableListOf()

    /**
     * Pixel heights keyed by adapter position. An entry is reused for whatever text is measured at
     * that position until clearHeightCache empties the map.
     */
    private val heightCache: MutableMap<Int, Int> = mutableMapOf()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: WhatsNewHistoryViewHolder, position: Int) {
        holder.bind(items[position], expandStatusProvider.isExpanded(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhatsNewHistoryViewHolder {
        return WhatsNewHistoryViewHolder(
            binding = WhatsNewHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onMoreClickedListener = moreClickListener,
            textHeightMeasurer = textMeasurer
        )
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<WhatsNewVersion>) {
        this.items.clear()
        this.items.addAll(items)
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not reach it, then rebinds every row.
        notifyDataSetChanged()
    }

    fun clearHeightCache() {
        heightCache.clear()
    }

    private val moreClickListener = object : OnMoreClickedListener {
        override fun onMoreClicked(position: Int) {
            // Only records the state; the row resets its own views, and the flag is read on the
            // next bind of this position.
            expandStatusProvider.setExpanded(position, true)
        }
    }

    private val textMeasurer = object : TextHeightMeasurer {
        private fun measureWithDefaultWidth(text: CharSequence, textPaint: TextPaint): Int {
            // Uses the attached list's width, or the screen width before attachment.
            val width = recyclerView?.width ?: ScreenMetrics.getScreenWidth(BaseApplication.getAppContext())
            return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width).
                build().height
        }

        override fun measureHeight(text: CharSequence, position: Int, paint: TextPaint): Int {
            val height = heightCache[position]
            return height ?: run {
                val newHeight = measureWithDefaultWidth(text, paint)
                heightCache[position] = newHeight
                newHeight
            }
        }
    }
}
