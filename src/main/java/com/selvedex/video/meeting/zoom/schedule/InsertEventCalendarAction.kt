package com.selvedex.video.meeting.zoom.schedule

import com.selvedex.video.meeting.zoom.CalendarEventParams
import com.selvedex.video.meeting.zoom.ZoomCalendarInserter

/**
 * A class encapsulate a thunk invocation of inserting a event into calendar in [RcmScheduleMeetingFragment].
 */
class InsertEventCalendarAction(
    private val fragment: RcmScheduleMeetingFragment,
    private val event: CalendarEventParams
) {
    /**
     * The time zone and repeat rule are read from the fragment when invoked, not when built, and
     * are written into the shared event.
     */
    operator fun invoke() {
        // Throws IllegalStateException if the fragment is not attached to an activity.
        val activity = fragment.requireActivity()
        with(event) {
            timeZone = fragment.resolveTimeZoneId()
            repeatRule = fragment.buildRecurrenceRule()
        }
        ZoomCalendarInserter.insertEvent(activity, event)
    }
}
