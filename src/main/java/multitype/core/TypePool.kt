/*
 * List-backed TypeRegistry whose list positions are the indexes used by indexOf and getType;
 * register appends without checking for duplicates, and unregister removes every entry with
 * exactly that class.
 */
package multitype.core

open class TypePool(capacity: Int = 0, open val types: MutableList<ItemType<*>> = ArrayList(capacity)) : TypeRegistry {

    // An exact class match wins; otherwise the first type whose class is a supertype.
    override fun indexOf(clazz: Class<*>): Int {
        var index = types.indexOfFirst { it.clazz == clazz }
        if (index == -1) {
            index = types.indexOfFirst { it.clazz.isAssignableFrom(clazz) }
        }
        return index
    }

    override fun <T> register(type: ItemType<T>) {
        types += type
    }

    override fun unregister(clazz: Class<*>): Boolean {
        return types.removeAll { it.clazz == clazz }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getType(position: Int): ItemType<T> {
        // Unchecked cast: the caller's T is not verified here, and an out-of-range position
        // throws.
        return types[position] as ItemType<T>
    }
}
