/*
 * Exposes a ZoomLoginState; the schedule handler proceeds only when it is SDK_LOGGED_IN.
 */
package com.selvedex.video.meeting.zoom

interface MeetingStateProvider {
    val state: ZoomLoginState
}
