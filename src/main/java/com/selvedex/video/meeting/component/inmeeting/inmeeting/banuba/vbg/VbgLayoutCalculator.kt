/*
 * Works out how many fixed-width items fit across the screen width less a margin, and how wide the
 * content row should be for a given item count. Both methods read the same item-width and margin
 * dimensions.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils

/**
 * Calculator for VBG layout measurements.
 */
object VbgLayoutCalculator {

    /**
     * Calculate the maximum number of items that can fit in the container.
     */
    fun calculateMaxItemCount(context: Context): Int {
        // Example: with a 1080 px screen, a 48 px margin, 252 px items and 30 px spacing, the
        // container is 1032 and 1032 / 252 gives 4 items. Then 1032 + 90 is not above 5 * 252 =
        // 1260, so the result is 4.
        val containerWidth = ScreenUtils.getScreenWidth(context) -
            ResourceUtils.getDimensionPixel(context, R.dimen.dimen_16dp)
        val itemWidth = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_84dp)
        // Guards the integer division below against a zero item width.
        if (itemWidth == 0) return 0

        val itemCount = containerWidth / itemWidth
        val spacingWidth = (itemCount - 1) *
            ResourceUtils.getDimensionPixel(context, R.dimen.dimen_10dp)
        val addItemWidth = (itemCount + 1) * itemWidth

        return if (containerWidth + spacingWidth > addItemWidth) {
            itemCount + 1
        } else {
            itemCount
        }
    }

    /**
     * Calculate the content width based on the number of items.
     */
    fun calculateContentWidth(context: Context, itemCount: Int): Int {
        val containerWidth = ScreenUtils.getScreenWidth(context)
        val itemWidth = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_84dp)

        // The width is capped at the container. For example, 3 items of 252 px give 756, which is
        // below 1032.
        return minOf(
            containerWidth - ResourceUtils.getDimensionPixel(context, R.dimen.dimen_16dp),
            itemCount * itemWidth
        )
    }
}
