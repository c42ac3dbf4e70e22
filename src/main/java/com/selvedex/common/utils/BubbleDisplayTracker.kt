/*
 * Keeps a process-wide set of display ids that isLaunchedFromBubble checks below Android 12.
 */
package com.selvedex.common.utils

import android.app.Activity
import android.os.Build

object BubbleDisplayTracker {
    // Track bubble display IDs to detect bubble launches
    val bubbleDisplayIds = mutableSetOf<Int>()

    fun registerBubbleDisplay(activity: Activity) {
        // Skipped on Android 12 and later, where isLaunchedFromBubble uses the platform call
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            activity.getDisplayCompat()?.let { display ->
                val displayId = display.displayId
                bubbleDisplayIds.add(displayId)
            }
        }
    }

    fun unregisterBubbleDisplay(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            activity.getDisplayCompat()?.let { display ->
                val displayId = display.displayId
                // Removal is by display id, so any activity on that display clears it for all.
                bubbleDisplayIds.remove(displayId)
            }
        }
    }
}
