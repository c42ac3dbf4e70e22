package com.selvedex.uikit.base.field

import androidx.annotation.StringRes
import java.text.SimpleDateFormat
import java.util.Locale

/** A time of day given as "h:mm a" text; its duration is that time in milliseconds after midnight. */
class TimeField(
    id: FieldId,
    @StringRes stringResId: Int,
    isMandatory: Boolean,
    isEditable: Boolean,
    @StringRes labelResId: Int,
    time: String,
    showPlaceholder: Boolean,
    isWritable: Boolean
) : DurationField(id, stringResId, isMandatory, isEditable, labelResId, toMillisOfDay(time), showPlaceholder, isWritable)

private fun toMillisOfDay(time: String): Long {
    val format = SimpleDateFormat("h:mm a", Locale.getDefault())
    format.timeZone = java.util.TimeZone.getTimeZone("UTC")
    return format.parse(time)?.time ?: DurationField.NO_DURATION.toLong()
}
