/*
 * Factory callable that builds a new EventLevelColorMapper on every invocation.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import com.selvedex.video.meeting.component.inmeeting.EventLevelColorMapper

internal object EventLevelColorMapperProvider : Function0<EventLevelColorMapper> {
    override fun invoke() = EventLevelColorMapper()
}
