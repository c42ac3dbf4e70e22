/*
 * Tracks, through a page change callback on its first child when that child is a ViewPager2,
 * whether the pager rests exactly on page 0 with no offset. dispatchTouchEvent uses that flag. A
 * touch down first stops the parent from intercepting. A later move or up whose x has grown past
 * the touch slop from the down point gives interception back to the parent and is not passed on to
 * the pager. The callback is registered on attach and removed on detach.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager2.widget.ViewPager2
import com.selvedex.uikit.view.NestedScrollableHost

/**
 * Layout wrapping the film strip ViewPager2; it hands a rightward swipe to its parent
 * while the pager rests on the first page.
 */
class FilmStripNestedScrollableHost : NestedScrollableHost {

    /**
     * The system touch slop in pixels: how far a finger must travel before a move counts as a
     * swipe.
     */
    private var touchSlop: Int = 0

    private var touchStartX = 0f

    /**
     * True whenever the pager is on any page other than 0 or between pages, not only while it
     * scrolls.
     */
    private var isPagerScrolling = false

    /**
     * This is the only constructor and it requires attrs, so the view is built through XML
     * inflation.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        bringToFront()
        // Lets children draw outside this view's bounds.
        clipChildren = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let { event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchStartX = event.x
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP -> {
                    // Only rightward movement counts. With a slop of 16 and a down at x 100, a
                    // move to x 130 gives 30 and hands off, while a move to x 70 never does.
                    if ((event.x - touchStartX) > touchSlop && !isPagerScrolling) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (getChildAt(0) as? ViewPager2)?.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (getChildAt(0) as? ViewPager2)?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // position 0 with no pixel offset means the pager rests on the first page.
            isPagerScrolling = position != 0 || positionOffsetPixels != 0
        }
    }
}
