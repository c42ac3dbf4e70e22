/*
 * Login states that ZoomStartMeetingHandler branches on when starting meetings.
 */
package com.selvedex.video.meeting.zoom

enum class ZoomLoginState {
    SDK_LOGGED_IN,
    SDK_LOGOUT,
    GLIP_LOGOUT
}
