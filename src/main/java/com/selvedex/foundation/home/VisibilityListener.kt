/*
 * Callback that is told the new visibility state whenever it changes.
 */
package com.selvedex.foundation.home

abstract interface VisibilityListener {
    abstract fun onVisibilityChanged(visible: Boolean)

}
