package multitype.core

/**
 * Positions passed to getItem range from 0 until itemCount.
 */
interface ItemList {
    fun getItem(position: Int): Any
    fun getItemCount(): Int
}
