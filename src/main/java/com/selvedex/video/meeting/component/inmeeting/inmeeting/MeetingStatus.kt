/*
 * States a meeting can report, from connecting through the password step onward.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

enum class MeetingStatus {
    CONNECTING,
    REQUIRE_PASSWORD,
    PASSWORD_ACCEPTED,
    STARTED,
    END,
    INTERRUPT,
    ERROR,
}
