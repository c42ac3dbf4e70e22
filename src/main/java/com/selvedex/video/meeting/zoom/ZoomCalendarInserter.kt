package com.selvedex.video.meeting.zoom

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import us.zoom.sdk.q0_2

/** Puts scheduled meetings into the device calendar. */
object ZoomCalendarInserter {

    /** The calendar app's new-event intent, filled in from the scheduled meeting. */
    fun eventIntent(event: CalendarEventParams): Intent {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, event.meetingTopic)
            .putExtra(CalendarContract.Events.DESCRIPTION, event.description)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, event.meetingLink)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.beginTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime)
        event.timeZone?.let { intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, it) }
        event.repeatRule?.let { intent.putExtra(CalendarContract.Events.RRULE, it) }
        event.preEmails?.let { intent.putExtra(Intent.EXTRA_EMAIL, it.joinToString(",")) }
        return intent
    }

    /** Opens the calendar app on a new event filled in from the scheduled meeting. */
    fun insertEvent(activity: Activity, event: CalendarEventParams) {
        val intent = eventIntent(event)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /** Writes the meeting's number and passcode into the device calendar event [eventId]. */
    fun insert(context: Context, eventId: Long, meeting: q0_2, details: q0_2) {
        val values = ContentValues().apply {
            put(CalendarContract.Events.EVENT_LOCATION, meeting.meetingNumber.toString())
            put(CalendarContract.Events.DESCRIPTION, "${details.meetingNumber} ${details.password}".trim())
        }
        val uri = android.content.ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        context.contentResolver.update(uri, values, null, null)
    }
}
