package com.selvedex.ui.meetings.rcv.inmeeting.hold

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch so it does not reach the views below.
 */
internal object ConsumeTouchListener : View.OnTouchListener {
    /**
     * Returning true marks the event as handled.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
