/*
 * Joins a meeting through the meeting service held by ZoomMeetingManager, either from an ID, name,
 * tokens and option flags, or from a meeting URL. Both paths return false when no service is
 * available.
 */
package com.selvedex.video.meeting.zoom

import android.content.Context
import com.selvedex.video.meeting.common.action.MeetingOptions
import us.zoom.sdk.m0_2
import us.zoom.sdk.o0_2
import us.zoom.sdk.MeetingService as t0_2

class MeetingJoiner {

    fun joinMeeting(
        context: Context,
        meetingId: String,
        userName: String,
        webinarToken: String?,
        appPrivilegeToken: String?,
        options: MeetingOptions
    ): Boolean {
        // A meeting ID containing any non-digit character is stored in a different field
        val hasNonDigit = !meetingId.all { it.isDigit() }
        val joinParam = o0_2().apply {
            // For example, ID 84512 goes to field a, while 84-512 or abc123 goes to field d.
            if (hasNonDigit) {
                d = meetingId
            } else {
                a = meetingId
            }
            b = userName
            c = webinarToken
        }

        val joinOptions = m0_2().apply {
            i = false
            r = options.hasFlag(2)
            k = options.hasFlag(1)
            s = appPrivilegeToken
        }

        val meetingService: t0_2? = ZoomMeetingManager.getMeetingService()
        return if (meetingService != null) {
            meetingService.g(context, joinParam, joinOptions)
            // The self meeting listener is removed right after the call; true only means a service
            // existed, since the result of g is not checked.
            ZoomMeetingManager.removeSelfMeetingListener()
            true
        } else {
            false
        }
    }

    fun joinMeetingByUrl(meetingUrl: String): Boolean {
        val meetingService = ZoomMeetingManager.getMeetingService()
        return meetingService?.l(meetingUrl) ?: false
    }
}
