package com.selvedex.uikit.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates and times of meetings and calls; times are epoch milliseconds, durations seconds. */
object TimeFormat {

    private fun format(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.US).format(Date(time))

    /** "Dec 15" */
    @JvmStatic
    fun formatDateInShortUsStyleWithoutYear(time: Long): String = format("MMM d", time)

    /** "12/15/2026" */
    @JvmStatic
    fun formatDateInShortUs(time: Long): String = format("MM/dd/yyyy", time)

    /** "Tuesday, December 15, 2026" */
    @JvmStatic
    fun formatDateInFullUs(time: Long): String = format("EEEE, MMMM d, yyyy", time)

    /** "3:05 PM" */
    @JvmStatic
    fun formatTimeInShort12Hours(time: Long): String = format("h:mm a", time)

    /** "3:05 PM PST" */
    @JvmStatic
    fun formatTimeInShort12HoursHasTimeZone(time: Long): String = format("h:mm a z", time)

    @JvmStatic
    fun formatTime(time: Long, context: Context): String = DurationFormatter.formatTime(time, context)

    /** [withDate]: the date comes before the time. */
    @JvmStatic
    fun formatTime(time: Long, withDate: Boolean, context: Context): String =
        if (withDate) DurationFormatter.formatDateTime(time, true, context) else formatTime(time, context)

    @JvmStatic
    fun formatDate(time: Long, withYear: Boolean, context: Context): String =
        DurationFormatter.formatDate(time, withYear, context)

    /** "m:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatDurationTime(seconds: Long, context: Context): String = DurationFormatter.format(seconds)
}
