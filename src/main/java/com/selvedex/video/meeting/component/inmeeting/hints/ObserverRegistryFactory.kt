/*
 * Supplies the observer registry for hint events by returning whatever registry
 * InMeetingComponents.hintsApi exposes, on every call.
 */
package com.selvedex.video.meeting.component.inmeeting.hints

import com.selvedex.video.meeting.component.inmeeting.InMeetingComponents

/**
 * Adapter that bridges [ObserverRegistryProvider] to the [InMeetingComponents.hintsApi].
 */
class ObserverRegistryFactory : ObserverRegistryProvider {
    override fun getObserverRegistry(): RcvEventObserverRegistry {
        return InMeetingComponents.hintsApi.getObserverRegistry()
    }
}
