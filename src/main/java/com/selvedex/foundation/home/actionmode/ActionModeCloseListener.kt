/*
 * Callback run when an action mode closes, registered through ActionModeManager.
 */
package com.selvedex.foundation.home.actionmode

abstract interface ActionModeCloseListener {
    abstract fun onClose()

}
