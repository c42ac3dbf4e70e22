package com.selvedex.video.meeting.component.premeeting.joinnow.list

/**
 * Which empty state the upcoming events list shows.
 */
enum class JoinNowEmptyType {
    TYPE_NO_CALENDAR,
    TYPE_NO_EVENTS,
    TYPE_NO_PERMISSION
}
