package com.selvedex.ui.phone.incomingcall.reply

import android.view.MotionEvent
import android.view.View

/**
 * Keeps the parent from intercepting touch events so the touched view can handle scrolling itself.
 */
object DisallowInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        // Returning false leaves the event to the view's own touch handling.
        return false
    }
}
