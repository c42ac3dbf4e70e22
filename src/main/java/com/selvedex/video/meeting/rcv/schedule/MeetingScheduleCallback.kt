package com.selvedex.video.meeting.rcv.schedule

/**
 * The Zoom schedule screen's side of ScheduleMeetingHost: Next submits, and stays enabled while
 * canGoBack is true.
 */
interface MeetingScheduleCallback : ScheduleMeetingHost {
    fun onSubmitClicked()
    fun canGoBack(): Boolean
    fun showScheduleFailure()

    override fun submitSchedule() = onSubmitClicked()
    override fun isNextEnabled() = canGoBack()
    override fun refresh() {}
}
