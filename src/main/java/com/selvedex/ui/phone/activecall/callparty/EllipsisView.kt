/*
 * Animates a trailing "..." after a status string: setText recognises text equal to one of the
 * strings in statusResIds, stores it and starts a 500 ms repeating runnable instead of showing it
 * directly. Each tick, advanceDots builds the text plus three dots with the hidden ones made
 * transparent and feeds it back through setText. That echo is told apart from new text by
 * comparing against lastEllipsizedText. Any other text, hiding the view or detaching it clears the
 * shared state and removes the runnable.
 */
package com.selvedex.ui.phone.activecall.callparty

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class EllipsisView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {
    /**
     * Status text and buffer type waiting to be re-rendered on each tick; both must be non-null
     * for advanceDots to draw anything.
     */
    private var pendingText: CharSequence? = null
    private var bufferType: BufferType? = null
    /**
     * The last dotted text this view set itself, used by setText to tell its own redraws from
     * caller text.
     */
    private var lastEllipsizedText: CharSequence? = null

    /**
     * Resource ids of strings that trigger the animation; while null, no text counts as status
     * text.
     */
    var statusResIds: Array<Int>? = null

    /**
     * Number of visible dots for the next frame, cycling 0, 1, 2, 3, 0.
     */
    private var count = 0

    private val dotsRunnable = object : Runnable {
        override fun run() {
            advanceDots()
            // run again
            postDelayed(this, 500L)
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text.isStatusText()) {
            pendingText = text
            bufferType = type
            startAnimation()
        } else {
            // Text equal to lastEllipsizedText is this view's own tick, so the animation keeps
            // running; any other text stops it before being shown.
            if (hasOriginalText() and (text != lastEllipsizedText)) {
                stopAnimation()
            }
            super.setText(text, type)
        }
    }

    private fun startAnimation() {
        // Removing first keeps repeated status texts from stacking several runnables.
        removeCallbacks(dotsRunnable)
        advanceDots()
        postDelayed(dotsRunnable, 500L)
    }

    private fun stopAnimation() {
        pendingText = null
        lastEllipsizedText = null
        bufferType = null
        count = 0
        removeCallbacks(dotsRunnable)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            stopAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    private fun CharSequence?.isStatusText() =
        this != null && statusResIds?.map { context.getString(it) }?.any { it == this.toString() } == true

    private fun hasOriginalText() = lastEllipsizedText != null

    private fun buildEllipsizedText(text: CharSequence, visible: Int): CharSequence {
        val complete = SpannableStringBuilder(text)
        // Three dots are always appended so the text width stays the same across frames.
        repeat((0 until 3).count()) { complete.append(".") }
        // dots beyond the visible count are drawn transparent
        complete.setSpan(
            ForegroundColorSpan(Color.TRANSPARENT),
            text.length + visible,
            text.length + 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return complete
    }

    private fun advanceDots() {
        val text = pendingText
        val bufferType = bufferType
        if (text != null && bufferType != null) {
            // With "Calling" and count 1, the dots at offsets 8 to 9 are transparent, so
            // "Calling." shows; at count 3 the span is empty and all dots show.
            lastEllipsizedText = buildEllipsizedText(text, count)
            setText(lastEllipsizedText, bufferType)
            if (count < 3) {
                count++
            } else {
                count = 0
            }
        }
    }

    companion object {}
}
