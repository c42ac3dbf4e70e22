/*
 * Lets the hosting activity submit, refresh, and check whether Next is enabled.
 */
package com.selvedex.video.meeting.rcv.schedule

interface ScheduleMeetingHost {
    fun submitSchedule()
    fun refresh()
    fun isNextEnabled(): Boolean
}
