package com.selvedex.video.meeting.rcv.schedule

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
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
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, meeting.meetingName)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start + TimeUnit.MINUTES.toMillis(meeting.duration))
            .putExtra(CalendarContract.Events.EVENT_LOCATION, meeting.linkToJoin)
            .putExtra(CalendarContract.Events.DESCRIPTION, meeting.meetingNotes)
        if (!emails.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_EMAIL, emails.joinToString(","))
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
