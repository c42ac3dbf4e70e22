/*
 * Records the coordinates of the last touch it intercepts, relative to this layout, without
 * changing how interception works.
 */
package com.selvedex.message.messages.conversation.postitem

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class PostItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    var touchX = 0f
    var touchY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // A null event resets both values to 0.
        touchX = ev?.x ?: 0f
        touchY = ev?.y ?: 0f

        return super.onInterceptTouchEvent(ev)
    }
}
