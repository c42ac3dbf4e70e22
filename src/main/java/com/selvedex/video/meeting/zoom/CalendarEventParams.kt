/*
 * Holds one meeting's id, topic, text, link and time span, plus an optional zone, repeat rule and
 * emails.
 */
package com.selvedex.video.meeting.zoom

data class CalendarEventParams(
    val meetingId: String,
    val meetingTopic: String,
    val description: String,
    val meetingLink: String,
    val beginTime: Long,
    val endTime: Long,
    var timeZone: String? = null,
    var repeatRule: String? = null,
    var preEmails: ArrayList<String>? = null
)
