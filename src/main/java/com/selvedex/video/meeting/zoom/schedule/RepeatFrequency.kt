/*
 * Enumerates six repeat intervals, from no repetition through yearly recurrence.
 */
package com.selvedex.video.meeting.zoom.schedule

enum class RepeatFrequency {
    NEVER,
    EVERY_DAY,
    EVERY_WEEK,
    EVERY_2_WEEKS,
    EVERY_MONTH,
    EVERY_YEAR
}
