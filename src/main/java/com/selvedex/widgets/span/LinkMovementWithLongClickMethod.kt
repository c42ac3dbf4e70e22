/*
 * Turns touches on a TextView into link highlighting, taps and delayed long presses. onTouchEvent
 * maps the touch to a text offset and finds the ClickableSpan there. ACTION_DOWN highlights the
 * span, selects its range and posts a LongPressRunnable. ACTION_MOVE off any link cancels that
 * runnable, and ACTION_UP within the timeout calls onClick. While a press is pending, the widget's
 * isLongClickable is forced to false and its old value is kept in the runnable, then restored when
 * the press fires or is canceled.
 */
package com.selvedex.widgets.span

import android.os.Build
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView
import com.selvedex.widgets.utils.AccessibilityUtils
import kotlin.math.abs

/**
 * Link movement method that highlights pressed links and dispatches long presses
 * to [LongClickableURLSpan].
 */
class LinkMovementWithLongClickMethod : LinkMovementMethod() {

    /**
     * One runnable is reused across presses until clearPendingState drops it.
     */
    private var pendingLongPress: LongPressRunnable? = null
    private var pressedSpan: ClickableSpan? = null
    /**
     * Read once, when the instance is built.
     */
    private var longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    companion object {
        // Created lazily with LazyThreadSafetyMode.NONE, so creation is not synchronized.
        @JvmStatic
        val instance: LinkMovementWithLongClickMethod by lazy(LazyThreadSafetyMode.NONE) {
            LinkMovementWithLongClickMethod()
        }

        @JvmStatic
        fun getSharedInstance(): LinkMovementWithLongClickMethod = instance
    }

    inner class LongPressRunnable : Runnable {
        var savedLongClickable: Boolean? = null
        lateinit var widget: TextView
        lateinit var span: ClickableSpan
        var lastX = 0f
        var lastY = 0f

        /**
         * If the listener returns false, or none is set, the widget's own long click runs. For
         * spans that are not LongClickableURLSpan nothing runs, and isLongClickable is not
         * restored here.
         */
        override fun run() {
            (span as? LongClickableURLSpan)?.dispatchLongClick(widget, lastX, lastY)?.let { result ->
                performLongClickIfNeeded(widget, !result, lastX, lastY)
            }
        }
    }

    private fun startLongPress(x: Int, y: Int, widget: TextView, span: ClickableSpan) {
        if (pendingLongPress == null) {
            pendingLongPress = LongPressRunnable()
        }
        // Saved before the check, so the restore puts back the value seen at press time.
        saveLongClickable(widget)
        if (!widget.isLongClickable) return
        pendingLongPress?.apply {
            this.widget = widget
            this.span = span
            lastX = x.toFloat()
            lastY = y.toFloat()
            // Keeps TextView's own long press from also firing while this one is pending.
            widget.isLongClickable = false
            widget.postDelayed(this, longPressTimeout)
        }
    }

    private fun handleShortTap(event: MotionEvent, widget: TextView, span: ClickableSpan) {
        // Example with a 500 ms timeout: down at 1000 and up at 1300 gives 300 < 500, so the span
        // is clicked. A later release cancels nothing and clicks nothing.
        if (abs(event.downTime - event.eventTime) < longPressTimeout) {
            cancelLongPress(widget)
            val context = widget.context
            // Clicks are skipped while touch exploration is on.
            if (!AccessibilityUtils.isTouchExplorationEnabled(context) && widget.isClickable) {
                span.onClick(widget)
            }
        }
    }

    private fun setSpanHighlighted(widget: TextView, span: ClickableSpan, isHighlighted: Boolean) {
        (span as? LongClickableURLSpan)?.apply {
            highlighted = isHighlighted
            // Redraws so that updateDrawState applies the new background.
            widget.invalidate()
        }
    }

    private fun saveLongClickable(widget: TextView) {
        pendingLongPress?.apply {
            savedLongClickable = widget.isLongClickable
        }
    }

    private fun restoreLongClickable(widget: TextView) {
        pendingLongPress?.apply {
            savedLongClickable?.let { widget.isLongClickable = it }
        }
    }

    private fun clearPendingState() {
        pendingLongPress = null
        pressedSpan = null
    }

    private fun cancelLongPress(widget: TextView) {
        widget.removeCallbacks(pendingLongPress)
        restoreLongClickable(widget)
    }

    private fun performLongClickIfNeeded(view: TextView, isLongClick: Boolean, x: Float, y: Float) {
        if (isLongClick) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The overload taking coordinates exists only from API 24.
                view.performLongClick(x, y)
            } else {
                view.performLongClick()
            }
        }
        restoreLongClickable(view)
    }

    private fun unhighlightPressedSpan(widget: TextView) {
        pressedSpan?.let { span ->
            setSpanHighlighted(widget, span, false)
        }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        val x = event.x.toInt()
        val y = event.y.toInt()

        // Turns view coordinates into layout coordinates by removing padding and adding scroll.
        val intX = x - widget.totalPaddingLeft
        val intY = y - widget.totalPaddingTop

        val scrolledX = intX + widget.scrollX
        val scrolledY = intY + widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(scrolledY)
        val off = layout.getOffsetForHorizontal(line, scrolledX.toFloat())

        val lineCount = layout.lineCount
        val lineBottom = if (lineCount > 0) {
            layout.getLineBottom(layout.lineCount - 1)
        } else {
            0
        }
        // getOffsetForHorizontal snaps to the nearest offset. Touches past the text end or below
        // the last line are flagged here, so they do not hit a link at the end.
        val isBlankArea = (off >= widget.text.length || scrolledY > lineBottom)

        val link = buffer.getSpans(off, off, ClickableSpan::class.java)
        if (link.isNotEmpty()) {
            if (action == MotionEvent.ACTION_DOWN) {
                if (!isBlankArea) {
                    pressedSpan = link[0]
                    setSpanHighlighted(widget, link[0], true)
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Stays highlighted only while the finger is over the span pressed on ACTION_DOWN.
                setSpanHighlighted(widget, link[0], link[0] == pressedSpan)
            } else {
                setSpanHighlighted(widget, link[0], false)
            }
        }
        // Down and up in a blank area are consumed without calling super, so no selection change
        // or link click happens.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            if (isBlankArea) {
                return true
            }
        }
        if (action == MotionEvent.ACTION_DOWN) {
            if (link.isNotEmpty()) {
                Selection.setSelection(
                    buffer,
                    buffer.getSpanStart(link[0]),
                    buffer.getSpanEnd(link[0])
                )
                startLongPress(scrolledX, scrolledY, widget, link[0])
                return true
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (link.isEmpty()) {
                cancelLongPress(widget)
                unhighlightPressedSpan(widget)
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (link.isNotEmpty()) {
                handleShortTap(event, widget, link[0])
                unhighlightPressedSpan(widget)
                clearPendingState()
                // Returns without calling super, so LinkMovementMethod does not click the span a
                // second time.
                return true
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // cancel pending long press
            cancelLongPress(widget)
            unhighlightPressedSpan(widget)
            clearPendingState()
        }
        // Every other case falls through to LinkMovementMethod's default handling.
        return super.onTouchEvent(widget, buffer, event)
    }
}
