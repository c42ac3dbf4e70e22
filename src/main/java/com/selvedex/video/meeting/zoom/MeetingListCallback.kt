/*
 * Receives the outcome of a meeting-list fetch: loaded items or failure.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.q0_2

interface MeetingListCallback {
    fun onMeetingsLoaded(meetings: List<q0_2>)

    fun onMeetingsLoadFailed()
}
