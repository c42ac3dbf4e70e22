/*
 * When the coroutine that inserts a meeting into the calendar fails, the fragment shows its
 * schedule error, the view model gets the event's meeting id back, and the throwable is logged.
 */
package com.selvedex.video.meeting.zoom.schedule

import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.zoom.CalendarEventParams
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * A simple [CoroutineExceptionHandler] handle the CoroutineException while inserting
 * an event in [RcmScheduleMeetingFragment].
 */
class InsertEventExceptionHandler(
    private val fragment: RcmScheduleMeetingFragment,
    private val event: CalendarEventParams
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {

    /**
     * Called for an exception left uncaught in a coroutine whose context holds this element. The
     * element is keyed by CoroutineExceptionHandler, so adding it to a context replaces any other
     * handler.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        fragment.showScheduleError()
        fragment.zoomScheduleMeetingsViewModel.applyMeetingId(event.meetingId)
        Logger2.error(
            "RcmScheduleMeetingFragment",
            "(CoroutineExceptionHandler.kt:113) handleException insertEvent2Calendar:",
            exception
        )
    }
}
