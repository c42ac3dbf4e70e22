/*
 * Adds and removes listeners that are told when action mode closes.
 */
package com.selvedex.foundation.home.actionmode

abstract interface ActionModeManager {
    abstract fun addListener(listener: ActionModeCloseListener)

    abstract fun removeListener(listener: ActionModeCloseListener)

}
