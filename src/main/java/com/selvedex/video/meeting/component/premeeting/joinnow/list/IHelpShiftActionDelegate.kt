package com.selvedex.video.meeting.component.premeeting.joinnow.list

/**
 * Host of the join-now list that handles its "Learn more" link.
 */
interface IHelpShiftActionDelegate {
    fun openSettings()
}
