/*
 * Open base class for events identified by a category and a name.
 */
package app.lifecycle

open class LifecycleEvent(val category: String, val name: String)
