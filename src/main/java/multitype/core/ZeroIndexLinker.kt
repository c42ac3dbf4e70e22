/*
 * Linker that always selects index 0, whatever the position or item.
 */
package multitype.core

class ZeroIndexLinker<T> : ItemLinker<T> {
    override fun link(index: Int, item: T) = 0
}
