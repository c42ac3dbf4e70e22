package app.sms.viewholder

import com.selvedex.phone.sms.conversation.message.item.viewholder.MessageItemViewHolder

/**
 * A simple object pool for recycling [MessageItemViewHolder] instances,
 * kept per [MessageItemType].
 */
class ViewHolderPool {

    /**
     * Holders stay in these lists after acquire hands them out; a holder counts as free only while
     * its view has no parent.
     */
    private val holdersByType = mutableMapOf<MessageItemType, MutableList<MessageItemViewHolder>>()

    /**
     * Adds a view holder to the pool for reuse.
     *
     * @param itemType The message type of the view holder.
     * @param viewHolder The view holder instance to be recycled.
     */
    fun recycle(itemType: MessageItemType, viewHolder: MessageItemViewHolder) {
        // Creates the per-type list on first use.
        val list = holdersByType.getOrPut(itemType) { mutableListOf() }
        maximumPoolSize(list, viewHolder)
    }

    /**
     * Tries to acquire a reusable view holder of the given type from the pool.
     *
     * @param itemType The type of view holder to acquire.
     * @return A recycled [MessageItemViewHolder] or null if none are available.
     */
    fun acquire(itemType: MessageItemType): MessageItemViewHolder? =
        holdersByType[itemType]?.find { it.getView().parent == null }

    /**
     * Handles maximum allowed number of view holders per type.
     *
     * @param list The list of view holders for a specific type.
     * @param viewHolder The view holder to be added.
     */
    private fun maximumPoolSize(list: MutableList<MessageItemViewHolder>, viewHolder: MessageItemViewHolder) {
        // At MAX_POOL_SIZE the new holder is dropped, not swapped for an older one.
        if (list.size < MAX_POOL_SIZE) {
            // Recycling the same holder twice keeps a single entry.
            if (!list.contains(viewHolder)) {
                list.add(viewHolder)
            }
        }
    }

    companion object {
        /**
         * Maximum number of view holders allowed per type in the pool.
         */
        private const val MAX_POOL_SIZE = 20
    }
}
