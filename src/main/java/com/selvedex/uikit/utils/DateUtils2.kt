/*
 * Converts, rounds and formats epoch-millisecond times in the device's default time zone and
 * locale, with ISO and basic UTC formats for exchange. The day helpers build on getStartOfDay,
 * which truncates a Calendar to local midnight and then moves by whole days; getEndOfDay,
 * getDaysBetween and isSameDay are derived from it.
 */
package com.selvedex.uikit.utils

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Date and time conversions: times are epoch milliseconds unless a name says seconds. The core
 * and this device share one clock, so server and local times are the same instants.
 */
object DateUtils2 {
    /**
     * Nominal day length; only getDaysBetween uses it, rounding so that days of 23 or 25 hours
     * still count as one.
     */
    private const val DAY = 24 * 60 * 60 * 1000L

    private fun calendar(time: Long): Calendar = Calendar.getInstance().apply { timeInMillis = time }

    /**
     * Mutates and returns the same Calendar so that it can be chained.
     */
    private fun Calendar.startOfDay(): Calendar = apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    @JvmStatic
    fun getCurrentTime(): Long = System.currentTimeMillis()

    @JvmStatic
    fun toServerTime(localTime: Long): Long = localTime

    @JvmStatic
    fun toLocalTime(serverTime: Long): Long = serverTime

    @JvmStatic
    fun convertTime(serverTime: Long): Long = toLocalTime(serverTime)

    @JvmStatic
    fun toEpochMillis(time: Long): Long = time

    @JvmStatic
    fun toMillis(time: Long): Long = time

    /** Parses a yyyy-MM-dd date, 0 when it can't. */
    @JvmStatic
    fun toMillis(date: String?): Long = parseDate(date)?.time ?: 0L

    @JvmStatic
    fun toAlertMillis(time: Long): Long = time

    /** A timestamp in seconds (as the core's sections hold) or milliseconds, in milliseconds. */
    @JvmStatic
    fun convertTimestamp(timestamp: Long): Long =
        if (timestamp < 100_000_000_000L) TimeUnit.SECONDS.toMillis(timestamp) else timestamp

    @JvmStatic
    fun fromSeconds(seconds: Long): Date = Date(TimeUnit.SECONDS.toMillis(seconds))

    /**
     * Goes through convertTimestamp, so 1_700_000_000 is read as seconds and multiplied by 1000,
     * while a value of 100_000_000_000 or more is kept as milliseconds.
     */
    @JvmStatic
    fun toDate(time: Long): Date = Date(convertTimestamp(time))

    @JvmStatic
    fun getSectionDate(section: Long): Date = toDate(section)

    @JvmStatic
    fun toSeconds(millis: Long): Long = TimeUnit.MILLISECONDS.toSeconds(millis)

    @JvmStatic
    fun toMinutes(seconds: Long): Long = TimeUnit.SECONDS.toMinutes(seconds)

    /** The UTC wall time of a local instant, as the calendar provider keeps all-day events. */
    @JvmStatic
    fun toLocalMillis(utcTime: Long): Long = utcTime - TimeZone.getDefault().getOffset(utcTime)

    /**
     * clear() zeroes the time fields, so the result is local midnight; month is 0-based as in
     * Calendar.
     */
    @JvmStatic
    fun toDateMillis(year: Int, month: Int, day: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis

    @JvmStatic
    fun addMonths(time: Long, months: Int): Long = calendar(time).apply { add(Calendar.MONTH, months) }.timeInMillis

    /**
     * The offset is added after truncation through Calendar, so a day offset lands on local
     * midnight even across a daylight-saving change.
     */
    @JvmStatic
    @JvmOverloads
    fun getStartOfDay(time: Long, dayOffset: Int = 0): Long =
        calendar(time).startOfDay().apply { add(Calendar.DAY_OF_MONTH, dayOffset) }.timeInMillis

    /**
     * One millisecond before the next day's start, i.e. 23:59:59.999.
     */
    @JvmStatic
    @JvmOverloads
    fun getEndOfDay(time: Long, dayOffset: Int = 0): Long = getStartOfDay(time, dayOffset + 1) - 1

    @JvmStatic
    fun toRangeStart(time: Long, dayOffset: Int): Long = getStartOfDay(time, dayOffset)

    @JvmStatic
    fun getDayStart(time: Long): Long = getStartOfDay(time)

    @JvmStatic
    fun getDayStartMillis(time: Long): Long = getStartOfDay(time)

    @JvmStatic
    fun getEndTime(dayStart: Long): Long = getEndOfDay(dayStart)

    /** The time since the start of its day. */
    @JvmStatic
    fun getTimeOfDay(time: Long): Long = time - getStartOfDay(time)

    @JvmStatic
    fun getTimeOfDayMillis(time: Long): Long = getTimeOfDay(time)

    @JvmStatic
    fun getDueDate(due: Long): Long = getStartOfDay(due)

    @JvmStatic
    fun getDueTime(due: Long): Long = due

    @JvmStatic
    fun toAllDayTime(time: Long): Long = getEndOfDay(time)

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean = getStartOfDay(first) == getStartOfDay(second)

    /**
     * Adding half a day before dividing rounds the midnight-to-midnight difference: a 23-hour gap
     * gives (23 + 12) / 24 = 1.
     */
    @JvmStatic
    fun getDaysBetween(start: Long, end: Long): Int = ((getStartOfDay(end) - getStartOfDay(start) + DAY / 2) / DAY).toInt()

    /** Bit 0: today; bit 1: tomorrow. */
    @JvmStatic
    fun getDayFlags(time: Long): Int {
        // Counts local days from now to time; 0 sets bit 0 and 1 sets bit 1.
        val days = getDaysBetween(System.currentTimeMillis(), time)
        return (if (days == 0) 1 else 0) or (if (days == 1) 2 else 0)
    }

    /** The next half hour from now. */
    @JvmStatic
    fun getNextPeriod(): Long {
        val halfHour = TimeUnit.MINUTES.toMillis(30)
        // Floors now to a half-hour boundary since the epoch and adds one step, so 10:07 gives
        // 10:30 and exactly 10:00 gives 10:30 too.
        return (System.currentTimeMillis() / halfHour + 1) * halfHour
    }

    @JvmStatic
    fun parseDate(date: String?): Date? {
        if (date.isNullOrEmpty()) return null
        // Patterns are tried in order with leniency off, so a bad month or day fails rather than
        // rolling over; parse(String) accepts trailing text after a match.
        for (pattern in arrayOf("yyyy-MM-dd", "--MM-dd", "MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(date)
            } catch (e: ParseException) {
            }
        }
        return null
    }

    @JvmStatic
    fun parseMillis(date: String?): Long = parseDate(date)?.time ?: 0L

    /** A contact's date in yyyy-MM-dd (or --MM-dd without year), else empty. */
    @JvmStatic
    fun normalizeDate(date: String?): String = date?.trim()?.takeIf { parseDate(it) != null } ?: ""

    /**
     * Returns the trimmed input unchanged when it parses, not a reformatted date, and empty
     * otherwise.
     */
    @JvmStatic
    fun toBirthdayString(birthday: String?): String = normalizeDate(birthday)

    /**
     * The formatter is set to UTC, which the literal Z suffix states.
     */
    @JvmStatic
    fun convertToISO8601(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(time))

    /**
     * The same UTC instant without separators or milliseconds.
     */
    @JvmStatic
    fun convertToUtcNumber(time: Long): String =
        SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(time))

    /**
     * These three use the default locale's names and the device's zone.
     */
    @JvmStatic
    fun formatDate(time: Long): String = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(Date(time))

    @JvmStatic
    fun formatTime(time: Long): String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(Date(time))

    @JvmStatic
    fun formatRecurrenceTime(time: Long): String = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(Date(time))

    /** "5 seconds", "2 minutes": the largest whole unit. */
    @JvmStatic
    fun formatDuration(context: Context, millis: Long): String {
        // Sub-second parts are dropped: 1500 ms is 1 second.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis)
        val measure = when {
            // Hours or minutes are used only when they divide evenly: 7,200,000 ms is 2 hours,
            // 120,000 ms is 2 minutes, and 90,000 ms stays 90 seconds.
            seconds >= 3600 && seconds % 3600 == 0L -> Measure(seconds / 3600, MeasureUnit.HOUR)
            seconds >= 60 && seconds % 60 == 0L -> Measure(seconds / 60, MeasureUnit.MINUTE)
            else -> Measure(seconds, MeasureUnit.SECOND)
        }
        return MeasureFormat.getInstance(context.resources.configuration.locales[0], MeasureFormat.FormatWidth.WIDE).format(measure)
    }

    /** "GMT+05:30"-style offset. */
    @JvmStatic
    fun formatGmtOffset(withGmt: Boolean, withColon: Boolean, offsetMillis: Int): String {
        // 19,800,000 ms is 330 minutes, giving +05:30 (or +0530 without the colon); a zero offset
        // gives +00:00.
        val minutes = Math.abs(offsetMillis) / 60_000
        val sign = if (offsetMillis < 0) "-" else "+"
        val text = String.format(Locale.US, if (withColon) "%s%02d:%02d" else "%s%02d%02d", sign, minutes / 60, minutes % 60)
        return if (withGmt) "GMT$text" else text
    }
}
