/*
 * Creates a registry on each call by delegating to the events API from InMeetingComponents.
 */
package com.selvedex.video.meeting.component.inmeeting.events

import com.selvedex.video.meeting.component.inmeeting.InMeetingComponents

class RcvEventRegistryProvider : RcvEventRegistryFactory {
    override fun createRegistry(): RcvEventObserverRegistry = InMeetingComponents.getEventsApi().createRegistry()
}
