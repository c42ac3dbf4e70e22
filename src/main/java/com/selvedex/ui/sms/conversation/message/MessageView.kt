/*
 * A ConstraintLayout that, while needInterceptTouchEvent is true, intercepts every touch event so
 * its children receive none; otherwise it uses the default intercept behavior.
 */
package com.selvedex.ui.sms.conversation.message

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Message container view
 */
class MessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var needInterceptTouchEvent = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (needInterceptTouchEvent) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
