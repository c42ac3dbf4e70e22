package com.selvedex.common.utils

import android.app.Activity
import android.os.Build
import android.view.Display
import com.selvedex.common.utils.isLaunchedFromBubble as isLaunchedFromBubbleCompat

/**
 * Get display from activity in a compatible way.
 */
fun Activity.getDisplayCompat(): Display? {
    var display: Display?

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Since API 30
        display = this.display
    } else {
        // Before API 30, the window manager's default display is used for the activity.
        @Suppress("DEPRECATION")
        display = windowManager.defaultDisplay
    }

    return display
}

/**
 * Check if the activity was launched from a bubble in a compatible way.
 *
 * @return true if the activity was launched from a bubble, false otherwise
 */
fun Activity.isLaunchedFromBubble(): Boolean {
    // On API 31+ this calls the platform member Activity.isLaunchedFromBubble. Below that it
    // returns true only if BubbleDisplayTracker registered this display id.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Android 12+ - use direct API
        this.isLaunchedFromBubble()
    } else {
        // Android 11 and below - check if this activity's display is a bubble display
        this.getDisplayCompat()?.let { display ->
            BubbleDisplayTracker.bubbleDisplayIds.contains(display.displayId)
        } ?: false // Display could be null sometimes
    }
}

/** The same check for callers that name the utility object. */
object ActivityDisplayUtils {
    @JvmStatic
    fun isLaunchedFromBubble(activity: Activity): Boolean = activity.isLaunchedFromBubbleCompat()
}
