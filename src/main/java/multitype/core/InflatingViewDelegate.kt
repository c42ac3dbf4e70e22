/*
 * Base delegate that gets a LayoutInflater from the context and hands it to subclasses, which
 * implement only createViewHolder; onCreateViewHolder is final, so subclasses cannot bypass this
 * path.
 */
package multitype.core

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class InflatingViewDelegate<T, VH : RecyclerView.ViewHolder> : ItemViewDelegate<T, VH>() {

    final override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH {
        val inflater = LayoutInflater.from(context)
        return createViewHolder(inflater, parent)
    }

    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH
}
