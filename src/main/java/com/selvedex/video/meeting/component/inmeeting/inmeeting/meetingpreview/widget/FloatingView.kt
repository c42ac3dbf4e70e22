package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Holds the floating preview and lets the user drag it; [position] keeps where it rests as
 * fractions of the free width and height (0 = left/top, 1 = right/bottom).
 */
class FloatingView(context: Context) : FrameLayout(context) {
    data class FloatingPosition(val x: Float, val y: Float)

    interface FloatingChild {
        fun refreshPosition()
    }

    var position: FloatingPosition? = null
        set(value) {
            field = value
            requestLayout()
        }
    private var attachToEdge = false
    private var topOffset = 0
    private var bottomOffset = 0
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setShouldAttachToEdge(attach: Boolean) {
        attachToEdge = attach
    }

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    fun setBottomOffset(offset: Int) {
        bottomOffset = offset
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun isAtLeftEdge(): Boolean = (position?.x ?: 1f) < 0.5f

    private fun freeWidth(child: View) = (width - child.width).coerceAtLeast(0)

    private fun freeHeight(child: View) = (height - topOffset - bottomOffset - child.height).coerceAtLeast(0)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val p = position ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.translationX = p.x * freeWidth(child) - child.left
            child.translationY = topOffset + p.y * freeHeight(child) - child.top
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE ->
                dragging = dragging || abs(ev.rawX - downX) > touchSlop || abs(ev.rawY - downY) > touchSlop
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = if (childCount > 0) getChildAt(0) else return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                child.translationX += event.rawX - downX
                child.translationY += event.rawY - downY
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val w = freeWidth(child)
                val h = freeHeight(child)
                var x = if (w == 0) 0f else ((child.left + child.translationX) / w).coerceIn(0f, 1f)
                val y = if (h == 0) 0f else ((child.top + child.translationY - topOffset) / h).coerceIn(0f, 1f)
                if (attachToEdge) x = if (x < 0.5f) 0f else 1f
                position = FloatingPosition(x, y)
                dragging = false
                (child as? FloatingChild)?.refreshPosition()
            }
        }
        return true
    }
}
