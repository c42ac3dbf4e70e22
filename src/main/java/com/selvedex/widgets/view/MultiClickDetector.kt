package com.selvedex.widgets.view

import android.os.SystemClock
import android.view.View

/**
 * Multiple click detector. This will wrapper the click event call back.
 * By default, the detector will utilize a click time array and click count to detect the click
 * event. If the click count reach count and the interval between first click to last click with in
 * specified `rangeTime` value, the multiple click will be detected.
 * @param targetView the view needs to monitor the multiple click
 * @param clickCount the required click count for trigger the multiple click event
 * @param rangeTime the required time range to register then client clicks count
 */
class MultiClickDetector(
    private val targetView: View, private val clickCount: Int = 5, private val rangeTime: Long = 2 * 1000L
) {
    interface MultiClickCallback {
        fun onMultiClick()
    }

    private var clickTimes = LongArray(clickCount)

    /**
     * bind a listener to the view, if the view has listener set before, it will be replaced
     */
    fun bindListener(listener: MultiClickCallback) {
        targetView.setOnClickListener { handleClick(listener, it) }
    }

    private fun handleClick(listener: MultiClickCallback, v: View) {
        // shift the item
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        // record the latest click time
        val now = SystemClock.uptimeMillis()
        clickTimes[clickTimes.size - 1] = now
        // Fires when the oldest of the last clickCount clicks is within rangeTime of now. Example
        // with 5 and 2000ms: clicks at 0, 400, 800, 1200 and 1600 fire on the fifth.
        if (now - clickTimes[0] <= rangeTime) {
            // trigger the multiple click
            listener.onMultiClick()
            // reset the click times
            clickTimes = LongArray(clickCount)
        }
    }
}
