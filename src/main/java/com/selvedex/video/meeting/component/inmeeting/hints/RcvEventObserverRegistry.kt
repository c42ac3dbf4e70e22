package com.selvedex.video.meeting.component.inmeeting.hints

/**
 * Registry API for hints observers. Obtain an instance via [InMeetingComponents.hintsApi].
 */
interface RcvEventObserverRegistry {
    /**
     * RcvEventDispatcher holds observers weakly, so the caller must keep its own reference.
     */
    fun addObserver(observer: RcvEventObserver)
    fun removeObserver(observer: RcvEventObserver)
}
