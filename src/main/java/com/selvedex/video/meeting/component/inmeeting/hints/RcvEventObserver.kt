package com.selvedex.video.meeting.component.inmeeting.hints

import com.selvedex.core.rcv.RcvEvent

/**
 * Observer interface for RCV events. Register via [InMeetingComponents.hintsApi.getObserverRegistry].
 */
interface RcvEventObserver {
    /**
     * Only onToast can receive null; the other two always get an event.
     */
    fun onBanner(event: RcvEvent)
    fun onAlert(event: RcvEvent)
    /** Called when a banner is shown, or with null when it is hidden. */
    fun onToast(event: RcvEvent?)
}
