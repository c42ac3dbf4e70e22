package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.XMeetingInfo

/**
 * Public API offered by the component. This interface is used for starting a new meeting or joining an existing
 * meeting.
 */
interface MeetingLauncher {

    /**
     * Start a 1on1 meeting
     *
     * @param contactId The id of the person to have the meeting with.
     * @param isE2ee True if the meeting will be end to end encrypted.
     */
    fun startSoloMeeting(contactId: Long, isE2ee: Boolean)

    /**
     * Start an instance meeting.
     *
     * @param isE2ee True if the meeting will be end to end encrypted.
     */
    fun startInstanceMeeting(isE2ee: Boolean)

    /**
     * Start a group meeting.
     *
     * @param groupId The group  to have the meeting with.
     * @param isE2ee True if the meeting will be end to end encrypted.
     */
    fun startGroupMeeting(groupId: Long, isE2ee: Boolean)

    /**
     * Join a normal(group, instant, or solo 1on1) meeting.
     *
     * @param params The [JoinMeetingRequest] that contains the meeting info.
     */
    fun joinMeeting(params: JoinMeetingRequest)

    /**
     * Join an existing group meeting.
     *
     * @param params The [JoinGroupMeetingRequest] that contains the meeting info.
     */
    fun joinGroupMeeting(params: JoinGroupMeetingRequest)

    /**
     * Receives the [XMeetingInfo] of the meeting being joined.
     */
    fun onMeetingInfo(meetingInfo: XMeetingInfo)

    /**
     *  Interrupt the control flow of join meeting and give the control back to launcher
     */
    fun interruptMeeting()

    /**
     *  Ask launcher for password verification.
     */
    fun requirePassword()

    /**
     *  Notify launcher of status transition.
     */
    fun notifyPasswordAccepted()

    /**
     * Add a callback that will be used for propagating events related to joining a meeting.
     *
     * @param meetingLaunchCallback The callback implementation to add.
     */
    fun addJoinCallback(meetingLaunchCallback: MeetingLaunchListener)

    /**
     * Removes a [MeetingLaunchListener] from the internal collection.
     *
     * @param meetingLaunchCallback The callback implementation to remove.
     */
    fun removeJoinCallback(meetingLaunchCallback: MeetingLaunchListener)
}
