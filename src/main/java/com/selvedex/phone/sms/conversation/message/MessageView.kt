package com.selvedex.phone.sms.conversation.message

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * We need this class to change interception behavior of the root view of the message item.
 */
class MessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var needInterceptTouchEvent = false

    /**
     * When the flag is set, this view claims every touch gesture, so its children stop receiving
     * touch events until the flag is cleared.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (needInterceptTouchEvent) true else super.onInterceptTouchEvent(ev)
    }

    fun setNeedInterceptTouchEvent(need: Boolean) {
        needInterceptTouchEvent = need
    }

}
