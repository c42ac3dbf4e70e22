/*
 * Base for binders of group header rows in an expandable multi-type list. It resolves the flat
 * position to a group position and passes it to bindGroup along with an expanded flag.
 */
package expandable.adapter

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.expandable.ExpandableMultiTypeAdapter

import multitype.core.ItemViewDelegate

/**
 * 可伸缩的group的item属性绑定器
 */
abstract class ExpandableGroupBinder<T : Any, VH : RecyclerView.ViewHolder> public constructor(

) : ItemViewDelegate<T, VH>() {
    abstract fun bindGroup(holder: VH, groupPosition: Int, isExpanded: Boolean, item: T)

    /**
     * Final, so the check always runs. A pair from adapter.E whose second value is not -1 throws.
     * adapter.F of the group position is passed as isExpanded.
     */
    final override fun bindViewHolder(holder: VH, position: Int, item: T) {
        val adapter = this.adapter as ExpandableMultiTypeAdapter
        val pair = adapter.E(position)
        if (pair.second != -1) throw  RuntimeException("the position:$position must be a Group item")
        bindGroup(holder, pair.first, adapter.F(pair.first), item)
    }
}
