package com.selvedex.uikit.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources6.AppResourceIds

/**
 * Shows bottom sheet options in list order and passes the tapped model to the callback. Only the
 * default view type is built here.
 */
open class BottomItemAdapter(models: List<BottomItemModel>, callback: (BottomItemModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * default drawable view type
         */
        const val defaultViewType: Int = 0
    }

    @get:JvmName("itemList")
    protected val items: List<BottomItemModel> = models

    @get:JvmName("callbackFunction")
    protected val callback: (BottomItemModel) -> Unit = callback

    override fun getItemCount(): Int {
        return items.size
    }

    final override fun getItemViewType(position: Int): Int {
        // itemType Int.MAX_VALUE always maps to defaultViewType. Any other value goes to
        // getExtraViewType. This method is final, so subclasses can change only the extra types.
        return if (items[position].itemType == Int.MAX_VALUE) defaultViewType else getExtraViewType(position)
    }

    /**
     * Return extra drawable view type if needed only when [BottomItemModel.itemType] is not [Int.MAX_VALUE].
     * Extra view type usually used to return another layout inflated drawable view.
     *
     * @param position drawable position on list data item
     * @return extra drawable view type
     */
    open fun getExtraViewType(position: Int): Int {
        return defaultViewType
    }

    /**
     * Return selection call back instance for derived adapter class to invoke
     *
     * @return instance of selection call back
     */
    protected fun getCallback(): (BottomItemModel) -> Unit {
        return callback
    }

    /**
     * Return options data list for derived adapter class to use
     *
     * @return options data list
     */
    protected fun getItems(): List<BottomItemModel> {
        return items
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types are neither bound nor given a click listener here, so subclasses
        // must handle them.
        if (viewholder is BottomItemViewHolder) {
            viewholder.bind(items[position])
            // The listener reports the model at the position passed to this bind.
            viewholder.itemView.setOnClickListener { getCallback().invoke(getItems()[position]) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A subclass that returns another type from getExtraViewType must also create its holder,
        // or this throws IllegalArgumentException.
        return when (viewType) {
            defaultViewType -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(AppResourceIds.bottom_sheet_image_text_item, parent, false)
                BottomItemViewHolder(view)
            }
            else -> throw IllegalArgumentException("unsupported view type " + viewType + ", this base class implementation only supports default view type")
        }
    }
}
