/*
 * Bundles an item class with the delegate that renders it and the linker that picks among
 * registered types. Equality and hash use all three fields, so two entries match only when class,
 * delegate and linker are all equal.
 */
package multitype.core

import androidx.recyclerview.widget.RecyclerView

class ItemType<T>(
    val clazz: Class<out T>,
    val delegate: ItemViewDelegate<T, out RecyclerView.ViewHolder>,
    val linker: ItemLinker<T>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is ItemType<*> &&
            clazz == other.clazz &&
            delegate == other.delegate &&
            linker == other.linker
    }

    override fun hashCode(): Int {
        return (clazz.hashCode() * 31 + delegate.hashCode()) * 31 + linker.hashCode()
    }

    override fun toString(): String {
        return "Type(clazz=$clazz, delegate=$delegate, linker=$linker)"
    }
}
