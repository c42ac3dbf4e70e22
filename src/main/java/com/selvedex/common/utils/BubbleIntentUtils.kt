package com.selvedex.common.utils

import android.content.Intent

/**
 * Utility class for handling bubble intent extras.
 */
object BubbleIntentUtils {
    /**
     * Extra key marking an intent as launched from a bubble.
     */
    const val IS_FROM_BUBBLE_EXTRA = "is_from_bubble"

    /**
     * Extra key marking an intent as launched from a bubble.
     */
    const val FROM_BUBBLE_EXTRA = "from_bubble"

    /**
     * Checks if the given intent indicates that the activity was launched from a bubble.
     *
     * This method checks both bubble extras.
     *
     * @param intent The intent to check for bubble launch indicators
     * @return true if the intent indicates the activity was launched from a bubble
     */
    fun isFromBubble(intent: Intent?): Boolean {
        // Either extra set to true is enough. A null intent, missing extras or false values yield
        // false.
        return intent?.getBooleanExtra(FROM_BUBBLE_EXTRA, false) == true ||
            intent?.getBooleanExtra(IS_FROM_BUBBLE_EXTRA, false) == true
    }
}
