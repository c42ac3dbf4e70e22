package com.selvedex.video.meeting.zoom

interface MeetingStateProvider {
    fun getState(): ZoomLoginState
}
