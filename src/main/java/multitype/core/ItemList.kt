package multitype.core

/**
 * Positions passed to getItem range from 0 until itemCount.
 */
interface ItemList {
    fun getItem(position: Int): Any?
    fun getItemCount(): Int
}

/** A live List view for the served MultiTypeAdapter, which takes its items as a List. */
fun ItemList.asList(): List<Any> = object : AbstractList<Any>() {
    override val size get() = getItemCount()
    override fun get(index: Int) = getItem(index)!!
}
