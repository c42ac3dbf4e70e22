/*
 * Drives the participant list's actions: muting yourself or others, admitting, denying or moving
 * people in the waiting room, admitting everyone, and answering whether sharing is allowed and
 * whether joining is restricted. attach must run first to supply the view and the meeting
 * controllers. Every action reaches them through null-safe calls, so before attach or after detach
 * each action does nothing. The waiting-room operations share one lazily created callback. It
 * turns error types into alert strings that are shown through the view's onCountChanged, while
 * admit-all uses its own one-off callback.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EUpdateWaitingRoomStatusErrorType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IAdmitAllParticipantsCallback
import com.selvedex.core.rcv.IMeetingOperationUiController
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IUpdateWaitingRoomStatusCallback
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.extensions.isVideoMuted
import com.selvedex.video.meeting.component.inmeeting.extensions.updateAudioMuteStatus
import com.selvedex.video.meeting.component.inmeeting.extensions.updateVideoMuteStatus
import config.AppConfigProvider

class ParticipantListPresenter2 {
    private var view: ParticipantListView? = null
    private var meetingOperationUiController: IMeetingOperationUiController? = null
    private var activeMeetingUiController: IActiveMeetingUiController? = null
    /**
     * This inner-class callback reads the view field when a result arrives, not when the request
     * is made. After detach, its alerts are therefore dropped.
     */
    private val waitingRoomCallback by lazy {
        WaitingRoomStatusCallback()
    }

    private fun getLocalParticipantController(): IParticipantUiController? =
        activeMeetingUiController?.localParticipantUiController

    /**
     * Returns null when there is no controller or no local participant. Callers compare the result
     * with true, so an unknown role counts as neither host nor moderator.
     */
    private fun isHostOrModerator(): Boolean? =
        activeMeetingUiController?.localParticipantUiController?.participant?.let { participant ->
            participant.isHost || participant.isModerator
        }

    /**
     * Returns false when no operation controller is attached.
     */
    fun isSharingAllowed(): Boolean = meetingOperationUiController?.isMeetingAllowSharing ?: false

    fun setLocalAudioMute(mute: Boolean) {
        getLocalParticipantController()?.setAudioMuteStatus(mute)
    }

    fun setLocalVideoMute(mute: Boolean) {
        getLocalParticipantController()?.setVideoMuteStatus(mute)
    }

    fun toggleAudioMute(id: Long) {
        val participantUiController =
            activeMeetingUiController?.getParticipantUiController(id)
        // Only a host or moderator may change anyone's state, and anyone may change their own. In
        // every other case the call does nothing, including the analytics event.
        if (isHostOrModerator() == true || participantUiController?.participant?.isMe() == true) {
            participantUiController?.participant?.apply {
                // The event records the mute state as it was before the toggle below is issued.
                MeetingAnalytics.trackParticipantAudioVideo(
                    this,
                    isAudioMuted(),
                    isMe
                )
            }
            // For your own row, the toggle goes through the local participant controller rather
            // than the controller looked up by id.
            if (participantUiController?.participant?.isMe() == true) {
                getLocalParticipantController()?.updateAudioMuteStatus()
            } else {
                participantUiController?.updateAudioMuteStatus()
            }
        }
    }

    fun toggleVideoMute(id: Long) {
        val participantUiController =
            activeMeetingUiController?.getParticipantUiController(id)
        if (isHostOrModerator() == true || participantUiController?.participant?.isMe() == true) {
            participantUiController?.participant?.apply {
                MeetingAnalytics.trackParticipantVideo(
                    this,
                    isVideoMuted(),
                    isMe
                )
            }
            if (participantUiController?.participant?.isMe() == true) {
                getLocalParticipantController()?.updateVideoMuteStatus()
            } else {
                participantUiController?.updateVideoMuteStatus()
            }
        }
    }

    /**
     * A missing controller or a null flag counts as restricted. For example, when detached, null
     * != true gives true.
     */
    fun isMeetingJoinRestricted(): Boolean =
        meetingOperationUiController?.isMeetingAllowJoin != true

    fun attach(
        newView: ParticipantListView,
        newActiveMeetingUiController: IActiveMeetingUiController?,
    ) {
        view = newView
        activeMeetingUiController = newActiveMeetingUiController
        // This is derived from the active controller, so it is null whenever that controller is
        // null.
        meetingOperationUiController = newActiveMeetingUiController?.meetingOperationUiController
    }

    fun detach() {
        view = null
        meetingOperationUiController = null
        activeMeetingUiController = null
    }

    fun admitFromWaitingRoom(id: Long) {
        activeMeetingUiController?.getParticipantUiController(id)
            ?.admitFromWaitingRoom(
                CallbackWrappers.wrapUpdateWaitingRoomStatus(waitingRoomCallback, view)
            )
    }

    fun admitAllParticipants() {
        meetingOperationUiController?.admitAllParticipants(object :
            IAdmitAllParticipantsCallback() {
            override fun onAdmitAllParticipantsUpdated(isSuccess: Boolean) {
                if (!isSuccess) {
                    // Only failure gets an alert, and success is silent. onCountChanged receives a
                    // string resource id here.
                    view?.onCountChanged(R.string.host_admit_all_failed_alert)
                }
            }
        })
    }

    fun denyFromWaitingRoom(id: Long) {
        activeMeetingUiController?.getParticipantUiController(id)?.denyFromWaitingRoom(
            CallbackWrappers.wrapUpdateWaitingRoomStatus(waitingRoomCallback, view)
        )
        // This event is tracked even when no participant controller exists for the id.
        MeetingAnalytics.trackParticipantControlOption("Waiting room more deny")
    }

    fun moveToWaitingRoom(id: Long) {
        activeMeetingUiController?.getParticipantUiController(id)?.moveToWaitingRoom(
            CallbackWrappers.wrapUpdateWaitingRoomStatus(waitingRoomCallback, view)
        )
    }

    private inner class WaitingRoomStatusCallback : IUpdateWaitingRoomStatusCallback() {
        override fun onWaitingRoomStatusUpdated(errorType: EUpdateWaitingRoomStatusErrorType?) {
            // A null error or any other error type reaches the empty else branch and shows no
            // alert. The ADMIT_FAIL message comes from the app config instead of a fixed string.
            when (errorType) {
                EUpdateWaitingRoomStatusErrorType.DENIED_FAIL ->
                    view?.onCountChanged(R.string.host_deny_failed_alert)
                EUpdateWaitingRoomStatusErrorType.MOVE_TO_WAITING_FAIL ->
                    view?.onCountChanged(R.string.host_move_to_waitring_room_failed_alert)
                EUpdateWaitingRoomStatusErrorType.ADMIT_FAIL ->
                    view?.onCountChanged(AppConfigProvider.getConfig().getAdmitFailedAlertRes())
                else -> {
                }
            }
        }
    }
}
