/*
 * One callback that takes an elapsed time in milliseconds.
 */
package com.selvedex.video.meeting.component.inmeeting

interface DurationListener {
    fun onElapsedTime(milliseconds: Long)
}
