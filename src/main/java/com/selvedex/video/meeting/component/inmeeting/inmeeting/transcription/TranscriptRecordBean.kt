/*
 * Holds one transcript record span: key, start, end flag and end time.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

data class TranscriptRecordBean(
    val key: String,
    val startTime: Long,
    val isEnd: Boolean,
    var endTime: Long = 0
)
