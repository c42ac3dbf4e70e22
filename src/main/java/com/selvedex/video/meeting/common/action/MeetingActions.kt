/*
 * Declares the meeting operations a screen can trigger, from starting or leaving a video call to
 * joining by id or user name, plus inherited availability and loading callbacks.
 */
package com.selvedex.video.meeting.common.action

import base.BaseView
import base.FragmentCallbacks

/**
 * An interface for methods that perform actions with meetings
 */
interface MeetingActions : BaseView, FragmentCallbacks {

    fun startVideoCall(meetingId: Long, confirm: Boolean, withVideo: Boolean)

    fun leaveMeeting()

    fun joinVideoById(meetingId: Long, withVideo: Boolean)

    fun joinMeetingWithOptions(meetingId: Long, options: MeetingOptions)

    fun joinMeeting(userName: String, options: MeetingOptions, withVideo: Boolean = false)

    fun supportsNativeJoin(): Boolean
}
