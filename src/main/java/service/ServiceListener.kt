/*
 * Declares one method, unregister, which takes no arguments and returns nothing.
 */
package service

interface ServiceListener {
    fun unregister()
}
