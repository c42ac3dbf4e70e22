package com.selvedex.common.utils

/** A LinkedHashSet that drops its oldest elements once it holds more than maxSize. */
class BoundedLinkedHashSet<E>(private val maxSize: Int) : LinkedHashSet<E>() {
    override fun add(element: E): Boolean {
        val added = super.add(element)
        while (size > maxSize) remove(iterator().next())
        return added
    }
}
