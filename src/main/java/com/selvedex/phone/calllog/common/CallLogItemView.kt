/*
 * Records where the last touch landed inside a call log row, so a popup can be placed at that
 * point.
 */
package com.selvedex.phone.calllog.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class CallLogItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var touchX = 0f
    var touchY = 0f

    /**
     * Runs for each touch before children see it and returns the parent's decision unchanged, so
     * it only captures coordinates, storing 0 when the event is null.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        touchX = ev?.x ?: 0f
        touchY = ev?.y ?: 0f

        return super.onInterceptTouchEvent(ev)
    }
}
