/*
 * A two-value choice, ONLY_THIS_EVENT or THIS_AND_FUTURE, carrying no data.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetinginfo

enum class RepeatOption {
    ONLY_THIS_EVENT,
    THIS_AND_FUTURE
}
