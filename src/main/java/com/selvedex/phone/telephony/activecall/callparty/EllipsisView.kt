/*
 * A TextView that animates trailing dots whenever its text matches one of the status strings in
 * statusResIds. A matching text is kept as pending, and a self-reposting runnable redraws it every
 * 500 ms. Each frame always appends three dots and makes the unused ones transparent, so the text
 * width stays the same. Any other text, detaching from the window or becoming non-visible stops
 * the animation and clears its state.
 */
package com.selvedex.phone.telephony.activecall.callparty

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

    companion object {
        private const val MAX_DOTS = 3
        private const val DOT_INTERVAL_MS = 500L
        private const val DOT = "."
    }

    /**
     * Reposts itself after every tick, so it keeps running until removeCallbacks is called.
     */
    private val dotsRunnable = object : Runnable {
        override fun run() {
            tick()
            postDelayed(this, DOT_INTERVAL_MS)
        }
    }
    private var dotCount = 0
    private var pendingText: CharSequence? = null
    private var pendingBufferType: BufferType? = null
    private var displayedText: CharSequence? = null

    /**
     * Resolved to strings on every check. When null, no text is animated.
     */
    var statusResIds: Array<Int>? = null

    private fun isStatusText(text: CharSequence?): Boolean {
        if (text == null) return false
        // Matches by string content, so spans on the incoming text do not affect the match.
        return statusResIds?.map { context.getString(it) }?.any { text.toString() == it } ?: false
    }

    private fun isShowingDots(): Boolean = displayedText != null

    private fun startAnimation() {
        // Removing first stops two posting chains from forming when status text is set repeatedly.
        removeCallbacks(dotsRunnable)
        tick()
        postDelayed(dotsRunnable, DOT_INTERVAL_MS)
    }

    private fun stopAnimation() {
        displayedText = null
        pendingText = null
        pendingBufferType = null
        dotCount = 0
        removeCallbacks(dotsRunnable)
    }

    /**
     * Example: "Calling" with count 1 gives "Calling..." with the span covering 8 to 10, so the
     * last two dots are hidden. Count 0 hides all three dots, and count 3 gives an empty span.
     */
    private fun buildDotsText(originText: CharSequence, currentDotCount: Int): CharSequence {
        return SpannableStringBuilder(originText).apply {
            repeat(MAX_DOTS) { append(DOT) }
            // Hide the dots beyond the current count
            setSpan(
                ForegroundColorSpan(Color.TRANSPARENT),
                originText.length + currentDotCount,
                originText.length + MAX_DOTS,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun tick() {
        val originText = pendingText ?: return
        val bufferType = pendingBufferType ?: return

        displayedText = buildDotsText(originText, dotCount)
        // Re-enters the overridden setText. The frame has extra dots, so it is not status text,
        // and it equals displayedText, so the animation keeps going.
        setText(displayedText, bufferType)
        // Cycles 0, 1, 2, 3, 0, giving four frames per round.
        dotCount = if (dotCount < MAX_DOTS) {
            dotCount + 1
        } else {
            0
        }
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility changes to anything but VISIBLE stop the animation. Becoming visible again
        // does not restart it until status text is set again.
        if (visibility != VISIBLE) {
            stopAnimation()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (isStatusText(text)) {
            pendingText = text
            pendingBufferType = type
            startAnimation()
        } else {
            // Only foreign text stops the dots. The view's own frames pass through because they
            // equal displayedText.
            if (isShowingDots() && text != displayedText) {
                stopAnimation()
            }
            super.setText(text, type)
        }
    }
}
