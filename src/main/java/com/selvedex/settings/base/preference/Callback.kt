package com.selvedex.settings.base.preference

/**
 * Not a fun interface, so Kotlin callers need an object expression.
 */
interface Callback {
    /**
     * A callback action to be executed
     */
    fun execute()
}
