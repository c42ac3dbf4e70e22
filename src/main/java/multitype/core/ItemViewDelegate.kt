package multitype.core

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Creates and binds the [VH] view holders for items of type [T].
 *
 * @param <T> the item data type.
 * @param <VH> the [RecyclerView.ViewHolder] used for the items.
 */
abstract class ItemViewDelegate<T, VH : RecyclerView.ViewHolder> {

    private var _adapter: MultiTypeAdapter? = null

    abstract fun onCreateViewHolder(context: Context, parent: ViewGroup): VH

    /**
     * Payloads are ignored by default; override to rebind only part of a holder.
     */
    open fun onBindViewHolder(holder: VH, position: Int, item: T, payloads: List<Any>) {
        bindViewHolder(holder, position, item)
    }

    abstract fun bindViewHolder(holder: VH, position: Int, item: T)

    /**
     * False by default, so a holder that fails to recycle is discarded.
     */
    open fun onFailedToRecycleView(holder: VH) = false

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    open fun onViewRecycled(holder: VH) {}

    /**
     * NO_ID unless overridden, so items have no stable id.
     */
    open fun getItemId(item: T) = RecyclerView.NO_ID

    /**
     * Throws until setAdapter gets a non-null adapter; passing null makes it throw again.
     */
    val adapter: MultiTypeAdapter
        get() = _adapter
            ?: throw IllegalStateException(
                "This $this has not been attached to MultiTypeAdapter yet. " +
                    "You should not call the method before registering the delegate."
            )

    fun setAdapter(adapter: MultiTypeAdapter?) {
        _adapter = adapter
    }
}
