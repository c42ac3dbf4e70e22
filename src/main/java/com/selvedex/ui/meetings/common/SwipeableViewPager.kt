/*
 * ViewPager whose swiping can be switched off through pagingEnabled.
 */
package com.selvedex.ui.meetings.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class SwipeableViewPager : ViewPager {
    var pagingEnabled = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Also returns false during a fake drag, leaving the touch to child views.
        return pagingEnabled && !isFakeDragging && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When disabled, touches are reported as unhandled, so the pager never scrolls from them.
        return if (pagingEnabled) {
            super.onTouchEvent(event)
        } else false
    }
}
