package com.selvedex.uikit.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats points in time for the app's log. */
object DateTimeUtils {
    @JvmStatic
    fun formatTime(timeMillis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(timeMillis))
}
