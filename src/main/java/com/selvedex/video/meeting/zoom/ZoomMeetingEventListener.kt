/*
 * Lets a class implement the f0_2 listener contract by overriding only the events it handles.
 * Every override here has an empty body except two. f passes its three flags to
 * onMeetingStatusChanged, and R0 passes its id to onMeetingLeaveComplete. The named hooks below
 * the overrides also default to doing nothing, so an implementer works with readable names instead
 * of f0_2's short ones.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.a0_2
import us.zoom.sdk.f0_2
import us.zoom.sdk.f_2
import us.zoom.sdk.u_2
import us.zoom.sdk.z_2

interface ZoomMeetingEventListener : f0_2 {
    override fun k(value: Long) {}

    override fun m(meetingId: Long, value: Boolean) {}

    override fun v(list: List<Long>?) {}

    override fun w(list: List<Long>?) {}

    override fun y(value: u_2.a_2?) {}

    override fun z(value: Int) {}

    override fun b(value: Long) {}

    override fun g() {}

    override fun K(value: Long, callback: f0_2.b_2?) {}

    override fun x(meetingId: Long) {}

    override fun J(meetingId: Long) {}

    override fun C(error: Int) {}

    /**
     * Flags map by position: the first becomes videoOn, the second hasAnySharing and the third
     * isLocalRecordingOn.
     */
    override fun f(value: Boolean, value2: Boolean, value3: Boolean) = onMeetingStatusChanged(value, value2, value3)

    override fun I(meetingId: Long) {}

    override fun h() {}

    override fun d(cookie: String?) {}

    override fun u(content: ByteArray?) {}

    override fun j(meetingId: Long) {}

    override fun c(meetingStatus: z_2?) {}

    override fun i() {}

    override fun l(reason: a0_2?) {}

    override fun n(meetingId: Long) {}

    override fun H(meetingId: Long, captionMessage: String?) {}

    /** The meeting has been left. */
    override fun R0(meetingId: Long) = onMeetingLeaveComplete(meetingId)

    override fun B(reason: Int) {}

    override fun D(isVisible: Boolean) {}

    override fun p(value: Int, value2: Int) {}

    override fun G(meetingId: Long) {}

    override fun F(meetingId: Long, result: f0_2.a_2?) {}

    override fun E(meetingId: Long) {}

    override fun A(value: Boolean) {}

    override fun a(meetingId: Long) {}

    override fun t(value: Boolean, value2: Boolean, reason: a0_2?) {}

    override fun e(reason: f_2?, meetingNumber: String?) {}

    override fun L() {}

    override fun s(value: a0_2?) {}

    override fun o(meetingId: Long) {}

    override fun r(meetingId: Long) {}

    override fun q(meetingId: Long) {}

    /**
     * Reached through R0, which passes its meeting id in as ret; the default does nothing.
     */
    fun onMeetingLeaveComplete(ret: Long) {}

    fun onMeetingConnected(status: Long) {}

    /**
     * Reached through f; the default does nothing, so an implementer that does not override it
     * ignores these status flags.
     */
    fun onMeetingStatusChanged(videoOn: Boolean, hasAnySharing: Boolean, isLocalRecordingOn: Boolean) {}

    fun onStatusCodeReceived(code: Int) {}

    fun onSilentModeChanged(isSilentModeOn: Boolean) {}

    fun onSilentModeStatusChanged(silentModeStatusCode: Int) {}

    fun onActiveSpeakerChanged(id: Long) {}

    fun onPrimaryActiveTalkerChanged(primaryActiveTalker: Long) {}

    fun onUserAudioTypeChanged(id: Long) {}

    fun onUserUpdated(id: Long) {}
}
