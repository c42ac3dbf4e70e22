/*
 * Converts between the stored fractional position and the pixel coordinates of a WindowManager
 * overlay window. show and hide attach and detach the view. applyPosition, run on each position
 * assignment and size change, turns fractions into params and moves the window if it is attached.
 * Touches go to children until a move passes the touch slop; after that, onTouchEvent drags the
 * window by raw deltas. On release it turns the pixels back into fractions, optionally snapped to
 * a side, and tells the first child. The offset and snap setters do not move the window.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Holds the floating preview in a window of its own over other apps and lets the user drag it;
 * [position] keeps where it rests as fractions of the free width and height (0 = left/top,
 * 1 = right/bottom).
 */
class FloatingView(context: Context) : FrameLayout(context) {
    data class FloatingPosition(val x: Float, val y: Float)

    interface FloatingChild {
        fun refreshPosition()
    }

    /**
     * Every assignment, even of an equal value, recomputes the window coordinates; null leaves the
     * window where it is.
     */
    var position: FloatingPosition? = null
        set(value) {
            field = value
            applyPosition()
        }
    private var attachToEdge = false
    private var topOffset = 0
    private var bottomOffset = 0
    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission for addView to succeed.
     * With TOP|START gravity, x and y are offsets from the top-left corner.
     */
    private val params = WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.START }

    fun setShouldAttachToEdge(attach: Boolean) {
        attachToEdge = attach
    }

    fun setTopOffset(offset: Int) {
        topOffset = offset
    }

    fun setBottomOffset(offset: Int) {
        bottomOffset = offset
    }

    /** Puts the preview's window over the screen, once. */
    fun show() {
        visibility = View.VISIBLE
        if (parent == null) {
            windowManager.addView(this, params)
        }
    }

    /** Takes the preview's window off the screen. */
    fun hide() {
        visibility = View.GONE
        // WindowManager rejects removeView for a view it does not hold, hence the check.
        if (parent != null) {
            windowManager.removeView(this)
        }
    }

    /**
     * With no position yet, the preview counts as being on the right; exactly 0.5 also counts as
     * right.
     */
    fun isAtLeftEdge(): Boolean = (position?.x ?: 1f) < 0.5f

    private fun freeWidth() = (resources.displayMetrics.widthPixels - width).coerceAtLeast(0)

    /**
     * The free height is clamped to 0 when the view is taller than the space between the offsets.
     */
    private fun freeHeight() = (resources.displayMetrics.heightPixels - topOffset - bottomOffset - height).coerceAtLeast(0)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyPosition()
    }

    private fun applyPosition() {
        val p = position ?: return
        // For example, x 0.5 with a free width of 800 gives 400, and y 1 with topOffset 100 and a
        // free height of 1500 gives 1600.
        params.x = (p.x * freeWidth()).toInt()
        params.y = (topOffset + p.y * freeHeight()).toInt()
        updateWindow()
    }

    /** Moves the preview's window to [params] while it is on the screen. */
    private fun updateWindow() {
        if (parent != null) {
            windowManager.updateViewLayout(this, params)
        }
    }

    /**
     * Once either axis moves past the slop, dragging stays true for the rest of the gesture, and
     * the events go to onTouchEvent instead of the children.
     */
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
                // Each move uses the delta since the previous event and then resets the reference
                // point, so the steps add up without drift.
                params.x += (event.rawX - downX).toInt()
                params.y += (event.rawY - downY).toInt()
                downX = event.rawX
                downY = event.rawY
                updateWindow()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val w = freeWidth()
                val h = freeHeight()
                // The drag can carry the window beyond the free area, so the result is clamped.
                // For example, params.x 1000 with a free width of 800 gives 1. A free size of 0
                // gives 0 rather than dividing by zero.
                var x = if (w == 0) 0f else (params.x.toFloat() / w).coerceIn(0f, 1f)
                val y = if (h == 0) 0f else ((params.y - topOffset).toFloat() / h).coerceIn(0f, 1f)
                if (attachToEdge) x = if (x < 0.5f) 0f else 1f
                // Assigning the property re-applies it, so the window jumps to the clamped or
                // snapped spot.
                position = FloatingPosition(x, y)
                dragging = false
                (child as? FloatingChild)?.refreshPosition()
            }
        }
        // Consuming every event keeps the whole gesture with this view.
        return true
    }
}
