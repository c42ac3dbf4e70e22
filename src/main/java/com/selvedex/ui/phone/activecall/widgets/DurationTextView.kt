/*
 * Shows a running call duration and, while it holds accessibility focus, announces it at a fixed
 * interval. Gaining focus sets a spoken description and schedules the first announcement a set
 * number of duration units later; losing focus cancels it. setDuration updates the text on every
 * call and speaks only when the new value matches the scheduled one.
 */
package com.selvedex.ui.phone.activecall.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import com.selvedex.uikit.utils.TimeUtils
import com.selvedex.widgets.utils.DeviceUtils

class DurationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val announceIntervalSec: Long = 5
    /**
     * -1 means no announcement is scheduled.
     */
    private var nextAnnounceTime: Long = -1

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        super.onInitializeAccessibilityEvent(event)

        if (event != null) {
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ||
                event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED
            ) {
                handleAccessibilityEvent(event)
            }
        }
    }

    fun handleAccessibilityEvent(event: AccessibilityEvent?) {
        when {
            event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED -> {
                contentDescription = DeviceUtils.getDurationContentDescription(context, text.toString())
                // Focus at duration 12 schedules an announcement at 17, then 22, and so on.
                nextAnnounceTime = duration + announceIntervalSec
            }
            event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED -> {
                nextAnnounceTime = -1
            }
        }
    }

    private var duration: Long = 0L

    fun setDuration(duration: Long) {
        this.duration = duration

        this.text = TimeUtils.formatElapsedTime(duration)

        // Only an exact match triggers it, so the caller must pass each step of the duration for
        // the schedule to keep advancing.
        if (duration == nextAnnounceTime) {
            announceForAccessibility(DeviceUtils.getDurationContentDescription(context, text.toString()))
            nextAnnounceTime += announceIntervalSec
        }
    }
}
