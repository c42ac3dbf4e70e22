package com.selvedex.ui.settings.meetings.delegates

import android.view.MotionEvent
import android.view.View
import com.selvedex.uikit.utils.KeyboardUtils

/**
 * Hides the soft keyboard on touch without consuming the event.
 */
internal object KeyboardDismissTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        KeyboardUtils.hideKeyboard(v.context, v.windowToken)
        // Returning false leaves the event unconsumed, so scrolling and item clicks still work.
        return false
    }
}
