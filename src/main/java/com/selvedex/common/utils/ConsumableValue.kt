package com.selvedex.common.utils

/**
 * Wraps a value that can be taken only once; later calls to [getValue] return null.
 */
class ConsumableValue<out T>(private val value: T) {

    private var consumed: Boolean = false

    fun getValue(): T? {
        if (!consumed) {
            consumed = true
            return value
        }

        return null
    }

    /**
     * This returns the value even after consumption and does not mark it consumed.
     */
    fun peekValue(): T = value
}
