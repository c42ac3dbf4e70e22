package com.selvedex.uikit.utils

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Texts for durations ("1:05", "1:02:03"), times of day, days and dates, in the device's locale and
 * 12/24-hour setting. Times are epoch milliseconds; durations are seconds unless a parameter says ms.
 */
object DurationFormatter {

    /** "m:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun format(seconds: Long): String {
        val s = Math.max(seconds, 0L)
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%d:%02d", s / 60, s % 60)
    }

    /** A section header: Today, Yesterday, or the date. */
    @JvmStatic
    fun format(context: Context, date: Date?): String = if (date == null) "" else formatDay(date.time, context)

    /** A post or attachment time: the time of day today, else the date and time. */
    @JvmStatic
    fun format(time: Long, context: Context): String = formatPostTime(time, context)

    /** A date header for [days] == 1: Today, Yesterday or the date. */
    @JvmStatic
    fun format(time: Long, days: Int, context: Context): String = formatDate(time, days, context)

    @JvmStatic
    fun formatDuration(seconds: Long): String = format(seconds)

    @JvmStatic
    fun formatDuration(seconds: Long, context: Context?): String = format(seconds)

    /** [isMillis]: the value is in milliseconds. */
    @JvmStatic
    fun formatDuration(value: Long, isMillis: Boolean): String =
        format(if (isMillis) TimeUnit.MILLISECONDS.toSeconds(value) else value)

    /** A time span such as "in 10 minutes" ([withPrefix]) or "10 minutes". */
    @JvmStatic
    fun formatDuration(context: Context, millis: Long, withPrefix: Boolean): String {
        val now = System.currentTimeMillis()
        val text = DateUtils.getRelativeTimeSpanString(now + millis, now, DateUtils.MINUTE_IN_MILLIS).toString()
        return if (withPrefix) text else DateUtils2.formatDuration(context, millis)
    }

    @JvmStatic
    fun formatDuration(time: Long, withYear: Boolean, context: Context): String = formatDate(time, withYear, context)

    @JvmStatic
    fun formatDurationDescription(time: Long, context: Context): String = formatDateTime(time, true, context)

    @JvmStatic
    fun formatTime(time: Long, context: Context): String = DateFormat.getTimeFormat(context).format(Date(time))

    @JvmStatic
    fun formatTime(time: Long): String = DateUtils2.formatTime(time)

    @JvmStatic
    fun formatTimestamp(time: Long, context: Context): String = formatTime(time, context)

    @JvmStatic
    fun formatPostTime(time: Long, context: Context): String =
        if (DateUtils.isToday(time)) formatTime(time, context) else formatDateTime(time, false, context)

    /** Today, Yesterday, Tomorrow, or the date. */
    @JvmStatic
    fun formatDay(time: Long, context: Context): String {
        val days = DateUtils2.getDaysBetween(System.currentTimeMillis(), time)
        return if (days in -1..1) DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()
        else formatDate(time, true, context)
    }

    @JvmStatic
    fun formatDayTime(time: Long, context: Context): String = formatDay(time, context) + " " + formatTime(time, context)

    @JvmStatic
    fun formatDueDate(time: Long, context: Context): String = formatDay(time, context)

    @JvmStatic
    fun formatDate(time: Long): String = DateUtils2.formatDate(time)

    @JvmStatic
    fun formatDate(date: Date?): String = if (date == null) "" else formatDate(date.time)

    @JvmStatic
    fun formatDate(context: Context, time: Long): String = formatDay(time, context)

    @JvmStatic
    fun formatDate(context: Context, date: Date?): String = format(context, date)

    @JvmStatic
    fun formatDate(time: Long, withYear: Boolean, context: Context): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY
        flags = flags or if (withYear) DateUtils.FORMAT_SHOW_YEAR else DateUtils.FORMAT_NO_YEAR
        return DateUtils.formatDateTime(context, time, flags)
    }

    @JvmStatic
    fun formatDate(date: Date?, withYear: Boolean, context: Context): String =
        if (date == null) "" else formatDate(date.time, withYear, context)

    /** Relative (Today, Yesterday…) within [days] days of now, else the date. */
    @JvmStatic
    fun formatDate(time: Long, days: Int, context: Context): String =
        if (Math.abs(DateUtils2.getDaysBetween(System.currentTimeMillis(), time)) < days) formatDay(time, context)
        else formatDate(time, true, context)

    @JvmStatic
    fun formatDateTime(date: Date, context: Context): String = formatDateTime(date.time, true, context)

    @JvmStatic
    fun formatDateTime(time: Long, withYear: Boolean, context: Context): String =
        formatDate(time, withYear, context) + " " + formatTime(time, context)

    @JvmStatic
    fun formatBirthday(time: Long): String =
        java.text.SimpleDateFormat("MMMM d", Locale.getDefault()).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
            .format(Date(time))
}
