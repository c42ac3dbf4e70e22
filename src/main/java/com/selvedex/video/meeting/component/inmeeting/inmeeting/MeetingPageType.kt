/*
 * The two kinds of page the in-meeting pager can show.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

enum class MeetingPageType {
    DRIVING_MODE_PAGE,
    SPEAKER_PAGE
}
