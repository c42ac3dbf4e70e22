/*
 * Default flags: hidden by default, pinned, not collapsed; implementers may override any.
 */
package app.toggle

interface ToggleFlags {
    fun isVisibleByDefault(): Boolean = false

    fun isPinned(): Boolean = true

    fun isCollapsed(): Boolean = false
}
