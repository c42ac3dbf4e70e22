/*
 * Signals a meeting operation's success or failure, carrying no detail.
 */
package com.selvedex.video.meeting.zoom

interface MeetingCallback {
    fun onSuccess()

    fun onFailure()
}
