/*
 * Base class for compose plugins that are owned by a ComposeHost. Subclasses decide how they are
 * shown and activated. The base class keeps a shown flag and saves it in a Bundle under a key
 * built from the runtime class name, so plugins of different classes don't overwrite one another
 * in the same Bundle.
 */
package com.selvedex.message.messages.compose

import android.content.Intent
import android.os.Bundle

abstract class ComposePlugin(val composeView: ComposeHost) {
    abstract fun setVisible(visible: Boolean): Boolean

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    abstract fun setActive(active: Boolean): Boolean

    /**
     * Plugins whose class has no canonical name, such as anonymous or local classes, all fall back
     * to the same key and share one saved flag.
     */
    private val shownStateKey = classKey() + "isShow"
    private var shown = false
    val isShown: Boolean
        get() = shown

    private fun classKey(): String =
            this::class.java.canonicalName ?: "_savedstate_"

    /**
     * Only updates the flag; it does not call setVisible.
     */
    open fun setShown(value: Boolean) {
        if (shown != value) {
            shown = value
        }
    }

    /** Restores state written by [saveState]; a plugin saved as shown gets setVisible(false). */
    open fun restoreState(savedState: Bundle) {
        if (savedState.getBoolean(shownStateKey)) {
            setVisible(false)
        }
    }

    /** Saves whether the plugin is shown. */
    open fun saveState(savedState: Bundle) {
        savedState.putBoolean(shownStateKey, shown)
    }

    companion object {
        /**
         * Request codes that onActivityResult overrides can compare with requestCode to claim a
         * result.
         */
        const val REQUEST_CODE_FIRST = 10001
        const val REQUEST_CODE_SECOND = 10002
        const val REQUEST_CODE_THIRD = 10003
    }
}
