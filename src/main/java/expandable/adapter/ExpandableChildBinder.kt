/*
 * Base for binders of child rows in an expandable multi-type list. It turns a flat adapter
 * position into group and child positions and passes them to bindChild, which subclasses
 * implement.
 */
package expandable.adapter

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.expandable.ExpandableMultiTypeAdapter

import multitype.core.ItemViewDelegate

/**
 * 可伸缩的group的item属性绑定器
 */
abstract class ExpandableChildBinder<T : Any, VH : RecyclerView.ViewHolder> public constructor(

) : ItemViewDelegate<T, VH>() {
    abstract fun bindChild(holder: VH, groupPosition: Int, childPosition: Int, item: T)

    /**
     * Final, so subclasses cannot skip the check. The cast fails unless the adapter is an
     * ExpandableMultiTypeAdapter. The pair from adapter.E is passed on as group and child
     * positions, and a second value of -1 is rejected.
     */
    final override fun bindViewHolder(holder: VH, position: Int, item: T) {
        val adapter = this.adapter as ExpandableMultiTypeAdapter
        val pair = adapter.E(position)
        if (pair.second == -1) throw  RuntimeException("the position:$position must be a Child item")
        bindChild(holder, pair.first, pair.second, item)
    }
}
