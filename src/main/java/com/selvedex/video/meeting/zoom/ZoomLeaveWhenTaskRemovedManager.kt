/*
 * Switches a media-settings flag on through d(true) for a while, and schedules switching it back
 * to false on the main thread after 2000 ms.
 */
package com.selvedex.video.meeting.zoom

import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.Logger2

object ZoomLeaveWhenTaskRemovedManager {
    private const val TAG = "ZoomLeaveWhenTaskRemovedManager"

    private const val LEAVE_DELAY_MS = 2000L

    // Restores the normal behaviour once the delay has passed
    private val resetRunnable = Runnable {
        Logger2.log(TAG, "resetRunnable run")
        setLeaveWhenTaskRemoved(false)
    }

    @JvmStatic
    fun disableLeaveWhenTaskRemovedForAWhile() {
        Logger2.log(TAG, "enter")
        setLeaveWhenTaskRemoved(true)
        with(MainThreadExecutor.instance) {
            // Cancelling first means repeated calls move the reset to 2000 ms after the latest
            // call instead of queuing several resets.
            cancelCallback(resetRunnable)
            postDelayed(resetRunnable, LEAVE_DELAY_MS)
        }
    }

    @JvmStatic
    fun resetLeaveWhenTaskRemoved() {
        Logger2.log(TAG, "enter")
        // Cancels the pending reset so it cannot run again after this immediate reset.
        MainThreadExecutor.instance.cancelCallback(resetRunnable)
        setLeaveWhenTaskRemoved(false)
    }

    private fun setLeaveWhenTaskRemoved(enable: Boolean) {
        // Does nothing when getMediaSettings() returns null.
        ZoomMeetingManager.getMediaSettings()?.d(enable)
    }
}
