/*
 * Delivers a loaded q0_2 meeting item, or signals that loading failed.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.q0_2

interface MeetingLoadCallback {
    fun onLoaded(meetingItem: q0_2)

    fun onLoadFailed()
}
