package com.selvedex.uikit.utils

import java.util.Calendar

/**
 * Date helpers for date fields.
 */
object DateUtils {
    /**
     * The time at the start of the local day that contains [time].
     */
    @JvmStatic
    fun formatDate(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }

    /** The next full half hour from now: where a new meeting starts by default. */
    @JvmStatic
    fun getDefaultStartTime(): Long {
        val halfHour = 30 * 60 * 1000L
        return (System.currentTimeMillis() / halfHour + 1) * halfHour
    }
}
