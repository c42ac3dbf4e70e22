package multitype.core

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the [VH] view holders for items of type [T].
 *
 * @param <T> the item data type.
 * @param <VH> the [RecyclerView.ViewHolder] used for the items.
 */
abstract class ItemViewDelegate<T, VH : RecyclerView.ViewHolder> : com.drakeet.multitype.ItemViewDelegate<T, VH>() {

    abstract override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH

    /**
     * Payloads are ignored by default; override to rebind only part of a holder.
     */
    open fun onBindViewHolder(holder: VH, position: Int, item: T, payloads: List<Any>) {
        bindViewHolder(holder, position, item)
    }

    abstract fun bindViewHolder(holder: VH, position: Int, item: T)

    override fun onBindViewHolder(holder: VH, item: T) = bindViewHolder(holder, holder.bindingAdapterPosition, item)

    override fun onBindViewHolder(holder: VH, item: T, payloads: List<Any>) =
        onBindViewHolder(holder, holder.bindingAdapterPosition, item, payloads)

    /**
     * False by default, so a holder that fails to recycle is discarded.
     */
    override fun onFailedToRecycleView(holder: VH) = false

    override fun onViewAttachedToWindow(holder: VH) {}

    override fun onViewDetachedFromWindow(holder: VH) {}

    override fun onViewRecycled(holder: VH) {}

    /**
     * NO_ID unless overridden, so items have no stable id.
     */
    override fun getItemId(item: T) = RecyclerView.NO_ID
}
