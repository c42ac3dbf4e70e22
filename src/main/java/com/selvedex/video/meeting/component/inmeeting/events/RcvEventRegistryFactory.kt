/*
 * Declares a factory whose one method builds an RcvEventObserverRegistry.
 */
package com.selvedex.video.meeting.component.inmeeting.events

interface RcvEventRegistryFactory {
    fun createRegistry(): RcvEventObserverRegistry
}
