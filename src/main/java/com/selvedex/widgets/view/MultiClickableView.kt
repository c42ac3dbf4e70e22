/*
 * A blank view that hands its click count and time window to a MultiClickDetector when a listener
 * is set. The count and the window in seconds come from XML attributes, defaulting to 5 clicks and
 * 2 seconds. The window is stored in milliseconds.
 */
package com.selvedex.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.resources4.StyleableRes

class MultiClickableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var clickCount = DEFAULT_CLICK_COUNT
    /**
     * MILLIS_PER_SECOND is a Long, so the product is a Long: 2 * 1000L = 2000L.
     */
    private var clickIntervalMillis = DEFAULT_CLICK_SECONDS * MILLIS_PER_SECOND

    /**
     * Attributes are read only here. No setter changes the count or the window afterwards.
     */
    init {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, StyleableRes.MultiClickableView)
            try {
                clickCount =
                    typedArray.getInteger(StyleableRes.MultiClickableView_clickCount, DEFAULT_CLICK_COUNT)
                // The XML value is in seconds. For example, 3 becomes 3000L milliseconds.
                clickIntervalMillis =
                    typedArray.getInteger(
                        StyleableRes.MultiClickableView_clickIntervalSeconds,
                        DEFAULT_CLICK_SECONDS
                    ) * MILLIS_PER_SECOND
            } finally {
                // Recycling in the finally block returns the TypedArray even if reading an
                // attribute throws.
                typedArray.recycle()
            }
        }
        // Turns off the click sound, so the rapid repeated taps play no sound.
        isSoundEffectsEnabled = false
    }

    /**
     * Each call builds a new detector from the current count and window.
     */
    fun setOnMultipleClickListener(listener: MultiClickDetector.MultiClickCallback) {
        MultiClickDetector(
            this,
            clickCount,
            clickIntervalMillis
        ).bindListener(listener)
    }

    companion object {
        private const val DEFAULT_CLICK_COUNT = 5
        private const val DEFAULT_CLICK_SECONDS = 2
        private const val MILLIS_PER_SECOND = 1000L
    }
}
