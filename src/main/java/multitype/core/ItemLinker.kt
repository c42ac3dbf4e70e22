package multitype.core

import androidx.annotation.IntRange

/**
 * Maps an item at a position to the index of one of the registered types.
 *
 * @param <T> the item data class.
 */
interface ItemLinker<in T> {

    /**
     * Returns the index of the registered type to use; never negative.
     *
     * @param position the position of [item].
     * @param item     the item at the given [position].
     */
    @IntRange(from = 0L)
    fun link(position: Int, item: T): Int
}
