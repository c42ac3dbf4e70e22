package com.selvedex.video.meeting.component.premeeting.joinnow.list

/**
 * Told when the meetings page becomes visible.
 */
interface JoinNowPageListener {
    fun onPageVisible()
}
