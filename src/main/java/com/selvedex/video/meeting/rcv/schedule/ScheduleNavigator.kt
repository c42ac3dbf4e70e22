package com.selvedex.video.meeting.rcv.schedule

import android.content.ActivityNotFoundException
import android.content.Context
import com.selvedex.video.meeting.zoom.CalendarEventParams
import com.selvedex.video.meeting.zoom.ZoomCalendarInserter
import java.util.concurrent.TimeUnit

/**
 * Opens the chosen calendar app (1 Outlook, 2 Google, otherwise the device's default) with an
 * event for the scheduled meeting. onResult gets the calendar type and whether an app took it.
 */
object ScheduleNavigator {
    fun launch(
        context: Context,
        calendarType: Int,
        meeting: RcvScheduledMeetingModel,
        emails: List<String>? = null,
        onResult: (Int, Boolean) -> Unit
    ) {
        val start = meeting.settings.startTime
        val intent = ZoomCalendarInserter.eventIntent(
            CalendarEventParams(
                meeting.meetingId, meeting.meetingName, meeting.meetingNotes, meeting.linkToJoin,
                start, start + TimeUnit.MINUTES.toMillis(meeting.duration),
                preEmails = emails?.takeIf { it.isNotEmpty() }?.let { ArrayList(it) }
            )
        )
        when (calendarType) {
            1 -> intent.setPackage("com.microsoft.office.outlook")
            2 -> intent.setPackage("com.google.android.calendar")
        }
        val opened = try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
        onResult(calendarType, opened)
    }
}
