/*
 * Starts and joins video meetings through a UI controller created once per presenter, and turns
 * each result into one call on the RcvMeetingActions view. Both join methods build an
 * IJoinMeetingOptions with the same settings except the user name and group id. Each join call
 * passes the options to the controller with a callback that wrapJoinMeeting combines with the
 * view, and the start methods do the same with wrapStartMeeting. The nested callback classes hold
 * the presenter and switch on the result's error type: success-like types show meeting info, a
 * meeting item or a waiting room, and the remaining types raise alerts built from string
 * resources. isMeetingActive only reads the controller's list of active meeting ids.
 */
package com.selvedex.video.meeting.common.action

import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.ERcvJoinType
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.core.rcv.IJoinMeetingCallback
import com.selvedex.core.rcv.IJoinMeetingOptions
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.IRcvUiController
import com.selvedex.core.rcv.IStartMeetingCallback
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.foundation.app.platform.createRcvUiController
import com.selvedex.foundation.app.platform.wrapJoinMeeting
import com.selvedex.foundation.app.platform.wrapStartMeeting
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import config.AppConfigProvider

open class RcVideoEmbeddedPresenter(private val view: RcvMeetingActions) {

    private val uiController: IRcvUiController = createRcvUiController()
    /**
     * Group id used when joining by user name; joinMeetingByGroup passes its caller's id instead.
     */
    private val defaultGroupId: Long = -1L

    /**
     * Created on first use and then reused, so every join call shares one callback instance that
     * holds this presenter.
     */
    private val joinMeetingCallback: IJoinMeetingCallback by lazy { JoinMeetingCallback(this) }

    private val startMeetingCallback: IStartMeetingCallback by lazy { StartMeetingCallback(this) }

    fun isMeetingActive(meetingId: String): Boolean {
        // A null id array counts as no active meetings; otherwise the loop returns at the first
        // equal id, e.g. ids ["a", "b"] with meetingId "b" returns true on the second pass.
        uiController.activeMeetingIds?.let { idArray ->
            for (id in idArray) {
                if (meetingId == id) {
                    return true
                }
            }
        }
        return false
    }

    fun joinMeetingByUserName(
        meetingId: String,
        userName: String,
        audioConnectOption: EAudioConnectOption = EAudioConnectOption.USE_DEFAULT,
        videoConnectOption: EVideoConnectOption = EVideoConnectOption.USE_DEFAULT,
        joinUrl: String? = null,
        itemId: Long? = null
    ) {
        Logger2.info(LOG_TAG, "join meeting by user name")
        // Audio and video options come from the caller and default to USE_DEFAULT, while create
        // gets the raw meetingId.
        val joinMeetingOptions = IJoinMeetingOptions.create(meetingId, audioConnectOption, videoConnectOption)
        joinMeetingOptions.apply {
            // The personal room name is the meetingId after
            // PhoneSettingsHelper.sanitizeMeetingInfo, not the raw value given to create.
            setPersonalRoomName(PhoneSettingsHelper.sanitizeMeetingInfo(meetingId))
            setUserName(userName)
            setGroupId(defaultGroupId)
            setAudioMute(false)
            // Audio mute is set to false explicitly, while video mute is passed null rather than a
            // Boolean.
            setVideoMute(null)
            setJoinUrl(joinUrl)
            setItemId(itemId)
            setJoinType(ERcvJoinType.NORMAL)
        }
        // The result arrives in JoinMeetingCallback.onJoinMeeting after passing through the
        // wrapper that wrapJoinMeeting builds around the callback and the view.
        uiController.joinMeetingWithOptions(
            joinMeetingOptions,
            wrapJoinMeeting(joinMeetingCallback, view)
        )
    }

    fun joinMeetingByGroup(meetingId: String, groupId: Long, joinUrl: String? = null, itemId: Long? = null) {
        Logger2.info(LOG_TAG, "join meeting by group")
        val joinMeetingOptions = IJoinMeetingOptions.create(
            meetingId,
            EAudioConnectOption.USE_DEFAULT,
            EVideoConnectOption.USE_DEFAULT
        )
        joinMeetingOptions.apply {
            setPersonalRoomName(PhoneSettingsHelper.sanitizeMeetingInfo(meetingId))
            // Unlike joinMeetingByUserName, the user name comes from the current profile's display
            // name and the group id from the caller; audio and video always use USE_DEFAULT.
            setUserName(CommonProfileInformation.getUserDisplayName())
            setGroupId(groupId)
            setAudioMute(false)
            setVideoMute(null)
            setJoinUrl(joinUrl)
            setItemId(itemId)
            setJoinType(ERcvJoinType.NORMAL)
        }

        uiController.joinMeetingWithOptions(
            joinMeetingOptions,
            wrapJoinMeeting(joinMeetingCallback, view)
        )
    }

    /**
     * Passes withVideo and personId to start1v1Meeting in that order; the result is handled by
     * StartMeetingCallback.
     */
    fun startOneOnOneMeeting(personId: Long, withVideo: Boolean) {
        uiController.start1v1Meeting(
            withVideo,
            personId,
            wrapStartMeeting(startMeetingCallback, view)
        )
    }

    fun startMeeting() {
        // Passes a fixed false as the first argument; the result goes to the same
        // StartMeetingCallback as the one-to-one start.
        uiController.startMeeting(
            false,
            wrapStartMeeting(startMeetingCallback, view)
        )
    }

    /**
     * Maps each join result type to at most one view call; several branches show nothing when info
     * is null.
     */
    private class JoinMeetingCallback(private val presenter: RcVideoEmbeddedPresenter) :
        IJoinMeetingCallback() {
        override fun onJoinMeeting(info: XMeetingInfo?, e: IMeetingError?) {
            Logger2.debug(LOG_TAG, "onJoinMeeting info:$info, error:${e?.toString()}")
            // When no error object arrives, e?.type() is null, matches no listed type and falls
            // through to the generic join-failed alert, so a null error is never treated as
            // success.
            when (e?.type()) {
                // NEED_PASSWORD is handled like success: the view gets the meeting info, and
                // nothing is shown if info is null.
                MeetingErrorType.STATUS_OK, MeetingErrorType.NEED_PASSWORD -> {
                    if (info != null) {
                        presenter.view.showMeetingInfo(info)
                    }
                }

                MeetingErrorType.PLAN_LIMITS_EXCEEDED -> {
                    presenter.view.alert(
                        R.string.video_call_can_not_be_completed,
                        R.string.video_chat_can_not_be_completed_message
                    )
                }

                MeetingErrorType.TAP_NOT_AUTHORIZED_ERROR -> {
                    presenter.view.alert(
                        R.string.start_video_chat_failed,
                        R.string.start_video_chat_failed_message
                    )
                }

                MeetingErrorType.TAP_NOT_FOUND_BRIDGE_ERROR -> {
                    presenter.view.alert(
                        R.string.no_matching_meeting,
                        R.string.invalid_meeting_message
                    )
                }

                MeetingErrorType.TAP_LOCKED_CONFERENCE -> {
                    // Title and message come from AppConfigProvider rather than fixed resources.
                    presenter.view.alert(
                        AppConfigProvider.get().getLockedMeetingTitleRes(),
                        AppConfigProvider.get().getLockedMeetingMessageRes()
                    )
                }

                // Joining before the host and being placed in a waiting room both open the waiting
                // room and differ only in the WaitingRoomMode passed.
                MeetingErrorType.TAP_WAITING_HOST_CONFERENCE -> {
                    if (info != null) {
                        presenter.view.showWaitingRoom(info, WaitingRoomMode.JOIN_BEFORE_HOST)
                    }
                }

                MeetingErrorType.MOVED_TO_WAITING_ROOM, MeetingErrorType.WAITING_ROOM -> {
                    if (info != null) {
                        presenter.view.showWaitingRoom(info, WaitingRoomMode.WAITING_ROOM_WHEN_JOIN)
                    }
                }

                // This limit alert and the two below are shown only when info is non-null; with
                // null info the result produces no view call.
                MeetingErrorType.TAP_LOCKED_CAPACITY_LIMIT_EXCEEDED -> {
                    if (info != null) {
                        presenter.view.alert(
                            AppConfigProvider.get().getCapacityLimitTitleRes(),
                            AppConfigProvider.get().getCapacityLimitMessageRes()
                        )
                    }
                }

                MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF -> {
                    if (info != null) {
                        // The title comes from AppConfigProvider, but the message is a fixed
                        // resource.
                        presenter.view.alert(
                            AppConfigProvider.get().getConcurrentConferenceLimitTitleRes(),
                            R.string.text_join_meeting_exceeded_max_concurrent_conference_description
                        )
                    }
                }

                MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER -> {
                    if (info != null) {
                        // Falls back to 1 when the payload or its limit is missing; e.g. a limit
                        // of 3 gives formatArgs [3], which is passed as format arguments for both
                        // the title and the message.
                        val hostingLimit = e?.getExceededConcurentConfForOnwerPayload()?.hostingLimit ?: 1
                        val formatArgs = arrayOf<Any>(hostingLimit)
                        presenter.view.alert(
                            AppConfigProvider.get().getOwnerConcurrentConferenceLimitTitleRes(),
                            AppConfigProvider.get().getOwnerConcurrentConferenceLimitMessageRes(),
                            formatArgs,
                            formatArgs
                        )
                    }
                }

                else -> {
                    // Any other type, including a null error, shows the generic join-failed alert
                    // from AppConfigProvider.
                    presenter.view.alert(
                        AppConfigProvider.get().getJoinFailedTitleRes(),
                        AppConfigProvider.get().getJoinFailedMessageRes()
                    )
                }
            }
        }
    }

    /**
     * Only STATUS_OK with a non-null wrapper shows a meeting item; the other handled types alert.
     */
    private class StartMeetingCallback(private val presenter: RcVideoEmbeddedPresenter) :
        IStartMeetingCallback() {
        override fun onStartRcvMeeting(wrapper: IMeetingItemWrapper?, e: IMeetingError?) {
            // A null error gives a null type and ends in the generic alert below.
            when (e?.type()) {
                MeetingErrorType.STATUS_OK -> {
                    if (wrapper != null) {
                        presenter.view.showMeetingItem(wrapper)
                    }
                }

                MeetingErrorType.PLAN_LIMITS_EXCEEDED -> {
                    presenter.view.alert(
                        R.string.video_call_can_not_be_completed,
                        R.string.video_chat_can_not_be_completed_message
                    )
                }

                MeetingErrorType.TAP_NOT_AUTHORIZED_ERROR -> {
                    presenter.view.alert(
                        R.string.start_video_chat_failed,
                        R.string.start_video_chat_failed_message
                    )
                }

                // Unlike the join callback, this case alerts without checking for a meeting item,
                // and the limit defaults to 1 in the same way.
                MeetingErrorType.TAP_LOCKED_EXCEEDED_CONCURENT_CONF_FOR_OWNER -> {
                    val hostingLimit = e?.getExceededConcurentConfForOnwerPayload()?.hostingLimit ?: 1
                    val formatArgs = arrayOf<Any>(hostingLimit)
                    presenter.view.alert(
                        AppConfigProvider.get().getOwnerConcurrentConferenceLimitTitleRes(),
                        AppConfigProvider.get().getOwnerConcurrentConferenceLimitMessageRes(),
                        formatArgs,
                        formatArgs
                    )
                }

                else -> {
                    // Any other start result, including a null error, shows the fixed
                    // cannot-initiate alert.
                    presenter.view.alert(
                        R.string.can_not_initiate_video_chat,
                        R.string.can_not_initiate_video_chat_message
                    )
                }
            }
        }
    }

    companion object {

        private const val LOG_TAG = "RcVideoEmbeddedPresenter"
    }
}
