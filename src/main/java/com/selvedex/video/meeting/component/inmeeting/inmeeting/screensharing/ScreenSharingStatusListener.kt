package com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing

/** Told when the shared screen bound to a RcvScreenSharingView changes. */
interface ScreenSharingStatusListener {
    fun onStatusChanged()
}
