package com.selvedex.video.meeting.rcv.schedule

/**
 * The schedule screen's actions: scheduling, leaving, and the team-creation results.
 */
interface RcvScheduleActionView {
    fun scheduleMeeting()
    fun onScheduleRequested(addTeamName: Boolean)
    fun onCreateTeamError(errorCode: Int)
    fun onRequestFailed()
    fun canNavigateBack(): Boolean
    fun onBackClicked(): Boolean = false
}
