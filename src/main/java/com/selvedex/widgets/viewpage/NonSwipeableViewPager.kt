package com.selvedex.widgets.viewpage

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * The view pager class that disable the swipe and drag actions, use [setCurrentItem]
 * to change the page for this view pager
 */
class NonSwipeableViewPager : SmartViewPager {
    /**
     * Starts enabled; only setSwipingEnabled(false) turns swiping off.
     */
    private var swipingEnabled = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * While swiping is disabled, touches are neither intercepted nor consumed, so the pager never
     * drags.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipingEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent?): Boolean = swipingEnabled && super.onTouchEvent(ev)

    override fun setCurrentItem(item: Int) {
        if (!swipingEnabled) {
            // no smooth scroll while swiping is disabled
            super.setCurrentItem(item, false)
        } else {
            super.setCurrentItem(item)
        }
    }

    fun setSwipingEnabled(swipingEnabled: Boolean) {
        this.swipingEnabled = swipingEnabled
    }
}
