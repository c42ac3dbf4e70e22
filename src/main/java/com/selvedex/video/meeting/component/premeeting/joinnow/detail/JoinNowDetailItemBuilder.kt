/*
 * Builds the list of labelled rows shown for a JoinNowEventDetailModel. Location, time, calendar,
 * invitation sender, invitees and notes are each turned into one row. Location and notes are added
 * through the clickable variant. Rows for empty or missing optional fields are skipped. The time
 * row picks one of three string formats depending on whether the event is all-day or spans days.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.detail

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.common.itemdetail.DetailItemBuilder
import com.selvedex.uikit.utils.TimeFormat
import com.selvedex.uikit.utils.DateUtils2

class JoinNowDetailItemBuilder : DetailItemBuilder() {
    override fun populate(model: Any?, context: Context) {
        // A null model or one of another type returns before items is reset, so whatever list an
        // earlier call built stays in place.
        val it = model as? JoinNowEventDetailModel ?: return
        // A fresh list on each call keeps repeated populate calls from stacking duplicate rows.
        items = ArrayList()

        val location = it.location
        if (!location.isNullOrEmpty()) {
            addClickableItem(
                R.string.icon_location,
                R.string.location,
                location,
                context
            )
        }
        val startTime = it.startTime
        val endTime = it.endTime
        val startDayText = TimeFormat.formatDateInFullUs(startTime)
        val startTimeText = TimeFormat.formatTime(startTime, context)
        val endTimeText = TimeFormat.formatTime(endTime, context)
        // All-day events show only the start day. Events starting and ending on the same day show
        // one day with two times. Anything else, such as a late-evening event ending after
        // midnight, shows both days and both times.
        val timeRange = if (it.isAlldayEvent) {
            context.getString(R.string.join_now_detail_time_all_day, startDayText)
        } else if (DateUtils2.isSameDay(startTime, endTime)) {
            context.getString(
                R.string.join_now_detail_time_same_day,
                startDayText,
                startTimeText,
                endTimeText
            )
        } else {
            val endDayText = TimeFormat.formatDateInFullUs(endTime)
            context.getString(
                R.string.join_now_detail_time_cross_day,
                startDayText,
                startTimeText,
                endDayText,
                endTimeText
            )
        }
        addItem(
            R.string.icon_due_time,
            R.string.date_time,
            timeRange,
            context
        )
        // The calendar row is added even when calendarName is null, unlike the location and notes
        // rows.
        addItem(
            R.string.icon_calendar_drawer,
            R.string.calendar,
            it.calendarName,
            context
        )
        val invitees = it.attendees
        // The invitation-from row sits inside this check, so it is only shown when the event also
        // has attendees.
        if (!invitees.isNullOrEmpty()) {
            if (it.isInvitedFromOther && !it.invitationFrom.isNullOrEmpty()) {
                addItem(
                    R.string.icon_contact,
                    R.string.invitation_from,
                    it.invitationFrom,
                    context
                )
            }
            val builder = StringBuilder()
            var first = true
            // The first flag puts "; " between entries but not before the first one. For example,
            // attendees named Ann and Bo give "Ann; Bo". An attendee with an empty name is listed
            // by email instead.
            invitees.forEach {
                if (first) {
                    first = false
                } else {
                    builder.append("; ")
                }
                val name = it.attendeeName
                if (name.isNotEmpty()) {
                    builder.append(name)
                } else {
                    builder.append(it.attendeeEmail)
                }
            }
            // This local shadows the attendee list above and holds the joined display text.
            val invitees = builder.toString()
            addItem(
                R.string.icon_person,
                R.string.invitees,
                invitees,
                context
            )
        }
        val notes = it.description
        if (!notes.isNullOrEmpty()) {
            addClickableItem(R.string.icon_detail_description, R.string.notes, notes, context)
        }
    }
}
