/*
 * Acts as the receiving side of a meeting join: each override gets a join event or result and then
 * navigates through MeetingNavigator, hands work back to joinHelper, or routes to WebinarManager.
 * The tri-state audio and video flags become connect options whenever a meeting is resumed, joined
 * by user name or started from meeting info. onJoinDirect stores the group host id in
 * groupMeetingId, which later steers showMeetingItem to the group path. Several callbacks hide the
 * loading indicator before navigating.
 */
package com.selvedex.video.meeting.common.action

import android.app.Activity
import app.phone.module.PhoneModule
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import com.selvedex.video.meeting.webinar.WebinarManager

/**
 * Joins the meeting [joinMeetingId], deciding between:
 * 1. Starting a fresh join (via [RcVideoEmbeddedPresenter])
 * 2. Resuming an active session (via [MeetingNavigator])
 * 3. Joining a Webinar (via [WebinarManager])
 */
class MeetingJoinAction(
    activity: Activity,
    private val joinMeetingId: String,
    private val displayName: String? = null,
    private val webinarId: String? = null,
    private val audioConnectFlag: Boolean? = null,
    private val videoConnectFlag: Boolean? = null
) : ActivityMeetingActions(activity), RcvMeetingActions {

    // Set when joining a group meeting directly; 0 otherwise
    private var groupMeetingId: Long = 0

    private val activity3: Activity = activity

    // Options of the current join
    private var options: MeetingOptions = MeetingOptions()

    /**
     * Created once per action and given this instance.
     */
    private val joinHelper: RcVideoEmbeddedPresenter = RcVideoEmbeddedPresenter(this)

    init {
        // Runs on every construction; the safe call skips the reset when no phone config is
        // available.
        PhoneModule.getPhoneConfig()?.reset()
    }

    /**
     * Audio connect option; a true flag means do not connect.
     */
    private val audioConnectOption: EAudioConnectOption
        get() = when (audioConnectFlag) {
            // Maps the flag three ways: null keeps the default, false forces a connection and true
            // suppresses it, so for example audioConnectFlag = false yields CONNECT.
            null -> EAudioConnectOption.USE_DEFAULT
            true -> EAudioConnectOption.DONOT_CONNECT
            false -> EAudioConnectOption.CONNECT
        }

    /**
     * Video connect option; a true flag means do not connect.
     */
    private val videoConnectOption: EVideoConnectOption
        get() = when (videoConnectFlag) {
            null -> EVideoConnectOption.USE_DEFAULT
            true -> EVideoConnectOption.DONOT_CONNECT
            false -> EVideoConnectOption.CONNECT
        }

    private fun checkPermissions() {
        if (MeetingNavigator.isNotWaitingRoom(activity3)) {
            hideLoading()
        }
    }

    /**
     * Joins the meeting by group if a group meeting id was set, otherwise by user name.
     */
    override fun showMeetingItem(meeting: IMeetingItemWrapper) {
        // Only onJoinDirect sets groupMeetingId, so after onJoinDirect(42) this takes the group
        // branch with 42 as the group id; the default 0 falls through to a join by the profile
        // display name.
        if (groupMeetingId > 0) {
            val meetingId = meeting.rcvMeetingId()
            joinHelper.joinMeetingByGroup(
                meetingId,
                groupMeetingId,
                meeting.rcVideo.joinUrl,
                meeting.rcVideo.id
            )
        } else {
            val meetingId = meeting.rcvMeetingId()
            val userName = CommonProfileInformation.getUserDisplayName()
            joinHelper.joinMeetingByUserName(meetingId, userName)
        }
    }

    override fun onJoinMeeting(id: Long, options: MeetingOptions) {
        this.options = options

        // Activity is checked by joinMeetingId, not by id; id only travels as the last argument of
        // the fresh join.
        if (joinHelper.isMeetingActive(joinMeetingId)) {
            // Meeting already active: resume it
            MeetingNavigator.startActiveMeeting(
                activity3,
                joinMeetingId,
                true,
                audioOption = audioConnectOption,
                videoOption = videoConnectOption
            )
        } else {
            // Hides the loading indicator only when not in the waiting room, then starts the fresh
            // join with the mapped audio and video options.
            checkPermissions()
            joinHelper.joinMeetingByUserName(
                joinMeetingId, CommonProfileInformation.getUserDisplayName(),
                audioConnectOption, videoConnectOption, webinarId, id
            )
        }
    }

    override fun onJoinMeetingByName(userName: String, options: MeetingOptions, inviteWebinar: Boolean) {
        val model = RcvModel.RcvModelBuilder(MeetingType.JoinMeeting).configure { builder ->
            builder.setMeetingId(joinMeetingId)
            // A null displayName becomes an empty passcode, and webinarId is passed as the invite
            // code even when it is null.
            builder.setPasscode(displayName ?: "")
            builder.setSubject(userName)
            builder.setInviteCode(webinarId)
        }.build()
        MeetingNavigator.enterEmbeddedMeetingRoom(activity3, model)
    }

    override fun onStartVideoCall(id: Long, withVideo: Boolean) {
        hideLoading()
        joinHelper.startOneOnOneMeeting(id, withVideo)
    }

    /**
     * Routes webinar links to [WebinarManager].
     */
    override fun joinMeeting(userName: String, options: MeetingOptions, inviteWebinar: Boolean) {
        // isWebinarLink receives webinarId, which may be null; any other result falls back to the
        // inherited join.
        if (WebinarManager.isWebinarLink(webinarId)) {
            WebinarManager.joinWebinar(activity3, webinarId, true)
        } else {
            super.joinMeeting(userName, options, inviteWebinar)
        }
    }

    override fun onJoinDirect(id: Long, withVideo: Boolean) {
        // Stored before navigating so a later showMeetingItem joins by group with this id.
        groupMeetingId = id
        val model = RcvModel.RcvModelBuilder(MeetingType.GroupMeeting).configure { builder ->
            builder.setHostId(id)
            builder.setSubject(CommonProfileInformation.getUserDisplayName())
            // Audio always connects here, whatever audioConnectFlag holds; withVideo controls
            // sharing instead.
            builder.setAudioOption(EAudioConnectOption.CONNECT)
            builder.setSharingEnabled(withVideo)
        }.build()
        MeetingNavigator.enterEmbeddedMeetingRoom(activity3, model)
    }

    override fun showMeetingInfo(meetingInfo: XMeetingInfo) {
        hideLoading()
        MeetingNavigator.startActiveMeeting(
            activity3,
            meetingInfo.meetingId,
            true,
            audioOption = audioConnectOption,
            videoOption = videoConnectOption
        )
        // Leaves the waiting room only after the active meeting has been started.
        MeetingNavigator.leaveWaitingRoom(activity3)
    }

    override fun onLeaveMeeting() {
        hideLoading()
        joinHelper.startMeeting()
    }

    override fun showWaitingRoom(meetingInfo: XMeetingInfo, mode: WaitingRoomMode) {
        hideLoading()
        // Loading is hidden first, so a finishing activity still clears it before the early
        // return.
        if (activity3.isFinishing) return
        val info = RcvModel()
        info.meetingId = meetingInfo.meetingId
        info.displayName = meetingInfo.meetingName
        // Keeps a subject the new model already has, otherwise falls back to the profile display
        // name.
        info.subject = info.subject ?: CommonProfileInformation.getUserDisplayName()
        info.audioConnectOption = meetingInfo.audioConnectOption
        MeetingNavigator.showWaitingRoom(activity3, info, mode)
    }

    override fun supportsNativeJoin(): Boolean = true

}
