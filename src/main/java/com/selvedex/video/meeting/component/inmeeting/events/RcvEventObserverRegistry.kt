/*
 * Register and unregister observers; the dispatcher compares observers by equality.
 */
package com.selvedex.video.meeting.component.inmeeting.events

interface RcvEventObserverRegistry {
    fun addObserver(observer: RcvEventObserver)
    fun removeObserver(observer: RcvEventObserver)
}
