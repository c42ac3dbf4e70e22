/*
 * Shows a formatted call duration and, while the view holds accessibility focus, announces it
 * again every five duration units. updateForAccessibilityEvent arms the schedule on focus by
 * setting nextAnnounceTime and disarms it when focus is cleared. setDuration checks that time on
 * every update.
 */
package com.selvedex.phone.telephony.activecall.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Text view showing a call duration, announced periodically while it has accessibility focus.
 */
class DurationTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    private var duration: Long = 0L
    private val interval: Long = 5L
    /**
     * A value of -1 means no announcement is scheduled, since a non-negative duration never
     * matches it.
     */
    private var nextAnnounceTime: Long = -1

    fun setDuration(duration: Long) {
        this.duration = duration
        text = DurationFormatter.format(duration)
        announceIfDue()
    }

    private fun announceIfDue() {
        // The match is exact: after focus at 12 the next announcement is at 17, then at 22. If
        // updates jump from 16 to 18, 17 is never seen and announcements stop until focus is
        // gained again.
        if (duration == nextAnnounceTime) {
            announceForAccessibility(AccessibilityUtils.getDurationDescription(getContext(), text.toString()))
            nextAnnounceTime += interval
        }
    }

    fun updateForAccessibilityEvent(event: AccessibilityEvent?) {
        when {
            event != null && event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> {
                // The description is set once at focus time and is not refreshed by later
                // setDuration calls.
                contentDescription = AccessibilityUtils.getDurationDescription(getContext(), text.toString())
                nextAnnounceTime = duration + interval
            }
            event != null && event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED -> {
                nextAnnounceTime = -1
            }
        }
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        super.onInitializeAccessibilityEvent(event)
            if ((event != null && event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) ||
            (event != null && event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED)) {
            updateForAccessibilityEvent(event)
        }
    }
}
