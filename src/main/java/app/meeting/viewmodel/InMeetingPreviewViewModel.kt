/*
 * Turns the state of an active meeting into LiveData streams for an in-meeting preview to observe.
 * setupWaitingRoom creates the lifecycle use case first. Each non-ended state it emits records
 * whether the meeting is connected and calls refreshState, which recomputes the status, binds or
 * releases the other use cases, and pushes audio, participant and banner values. Once bound,
 * observers on each use case call the same update methods, which read the current values of
 * several use cases rather than the emitted value. Every update goes through LiveData.setValue, so
 * all of it must run on the main thread.
 */
package app.meeting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.video.meeting.common.floating.UseCaseManager
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase.ActiveSpeakerUseCase
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase.AudioSourceUseCase
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase.MeetingEventUseCase
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase.MeetingLifeCycleStateUseCase
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase.ParticipantAudioUseCase
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase.ScreenSharingUseCase
import meeting.state.AudioState
import meeting.state.MeetingConnectState
import meeting.state.MeetingConnectInfo
import meeting.state.MeetingPreviewBannerInfo
import meeting.state.MeetingStateModel
import meeting.state.MeetingStatusType
import meeting.state.MultipleTaskMeetingInfo
import meeting.state.MultipleTaskWaitingRoomInfo
import meeting.state.RatePageInfo
import meeting.state.SsAnnotationInfo
import video.meeting.sharing.ActiveSharingPresenter

/**
 * Uses createUseCase and removeUseCase from UseCaseManager to create and drop the use cases in the
 * nullable fields below; only waitingRoomUseCase lives outside the bind/release cycle.
 */
class InMeetingPreviewViewModel : UseCaseManager() {
    private val participantData = MutableLiveData<IParticipant?>()
    private val meetingStateData = MutableLiveData<MeetingStatusType?>()
    private val screenSharingData = MutableLiveData<IScreenSharingViewModel?>()
    private val shareRequestData = MutableLiveData<MultipleTaskWaitingRoomInfo?>()
    private val leaveEventData = MutableLiveData<MultipleTaskMeetingInfo?>()
    private val muteData = MutableLiveData<Boolean>()
    private val audioStateData = MutableLiveData<AudioState?>()
    private val muteRequestData = MutableLiveData<Boolean>()
    /**
     * Fed by two paths: the lifecycle state source when the meeting has ended, and the audio-state
     * observer when it reports true; this class only ever sets it to true.
     */
    private val inMeetingData = MediatorLiveData<Boolean?>()
    private val audioLevelData = MutableLiveData<Int?>()
    private val viewStateData = MutableLiveData<MeetingPreviewBannerInfo?>()
    private val annotationsData = MutableLiveData<IAnnotationsViewModel?>()
    private val annotationEventData = MutableLiveData<SsAnnotationInfo?>()
    /**
     * Mirrors the use case's holdData through addSource once the use cases are bound.
     */
    private val previewReadyData = MediatorLiveData<Boolean?>()
    private val meetingInfoData = MutableLiveData<RatePageInfo?>()
    /**
     * Carries the waiting-room visibility flag from the lifecycle use case and is exposed as
     * muteStateFlag.
     */
    private val muteStateData = MutableLiveData<Boolean?>()
    private val videoTrackData = MutableLiveData<IVideoStreamTrack?>()
    /**
     * Carries the value of the sharing presenter's frontCameraLiveData and is exposed as
     * sharingActive.
     */
    private val sharingActiveData = MutableLiveData<Boolean?>()

    /** 加入会议 */
    private var meetingConnected: kotlin.Boolean = false

    /** 获取会议信息 */
    private var meetingStatusUseCase: MeetingEventUseCase? = null

    /** 获取音频状态 */
    private var audioSourceUseCase: AudioSourceUseCase? = null

    /** 获取活跃发言人 */
    private var activeParticipantUseCase: ActiveSpeakerUseCase? = null

    /** 获取当前参会人信息 */
    private var participantUseCase: ParticipantAudioUseCase? = null

    /** 获取屏幕共享信息 */
    private var screenSharingUseCase: ScreenSharingUseCase? = null

    /**
     * Set when the use cases are bound but not cleared when they are released, so onToolbarAction
     * can still read its meetingId afterwards.
     */
    private var activeMeetingController: IActiveMeetingUiController? =
        null
    /**
     * Makes bindUseCases and releaseUseCases idempotent, so repeated refreshes do not create
     * duplicate use cases or stack extra observers.
     */
    private var useCasesBound: kotlin.Boolean = false
    private var waitingRoomUseCase: MeetingLifeCycleStateUseCase? = null
    private var sharingReady: kotlin.Boolean = false

    /** 获取本地共享信息 */
    private var activeSharingUseCase: ActiveSharingPresenter? = null

    val participant: LiveData<IParticipant?>
        get() = participantData

    val meetingState: LiveData<MeetingStatusType?>
        get() = meetingStateData

    val screenSharingModel: LiveData<IScreenSharingViewModel?>
        get() = screenSharingData

    val shareRequest: LiveData<MultipleTaskWaitingRoomInfo?>
        get() = shareRequestData

    val leaveEvent: LiveData<MultipleTaskMeetingInfo?>
        get() = leaveEventData

    /**
     * Set only to true, by onToolbarAction during a breakout-room transition.
     */
    val muteState: LiveData<Boolean>
        get() = muteData

    val muteStateFlag: LiveData<Boolean?>
        get() = muteStateData

    val audioState: LiveData<AudioState?>
        get() = audioStateData

    /**
     * Set to true when toggleAudio is not allowed to unmute, leaving the response to the observer.
     */
    val muteRequest: LiveData<Boolean>
        get() = muteRequestData

    val inMeeting: LiveData<Boolean?>
        get() = inMeetingData

    val audioLevel: LiveData<Int?>
        get() = audioLevelData

    /**
     * Banner content built by updateViewState.
     */
    val meetingInfo: LiveData<MeetingPreviewBannerInfo?>
        get() = viewStateData

    val annotations: LiveData<IAnnotationsViewModel?>
        get() = annotationsData

    val annotationEvents: LiveData<SsAnnotationInfo?>
        get() = annotationEventData

    val previewReady: LiveData<Boolean?>
        get() = previewReadyData

    /**
     * Emitted once the meeting has ended and the manager reports the meeting eligible for preview.
     */
    val infoState: LiveData<RatePageInfo?>
        get() = meetingInfoData

    val videoTrack: LiveData<IVideoStreamTrack?>
        get() = videoTrackData

    val sharingActive: LiveData<Boolean?>
        get() = sharingActiveData

    /**
     * Must run before the update methods are useful, since they all branch on waitingRoomUseCase;
     * with it null, updateMeetingState falls through to SPEAKING or SHARING.
     */
    fun setupWaitingRoom() {
        waitingRoomUseCase = createUseCase<MeetingLifeCycleStateUseCase>(
            MeetingLifeCycleStateUseCase::class.java
        )
        // Ended states feed inMeetingData directly through the mediator; non-ended states are
        // ignored on this path.
        waitingRoomUseCase?.state?.let { stateData ->
            inMeetingData.addSource(stateData) { state: MeetingStateModel? ->
                if (state != null && (state.isMeetingEnded)) {
                    inMeetingData.setValue(true)
                }
            }
        }

        // Drives the rest of the class. An ended state stops here without refreshing, while every
        // other state copies the connection flag and runs a full refresh.
        waitingRoomUseCase?.state?.observeForever { state: MeetingStateModel? ->
            if (state == null) return@observeForever
            if (state.isMeetingEnded) {
                sharingReady = false
            } else {
                // Stored before refreshState so that updateUseCases and refreshSharing see the new
                // connection state.
                meetingConnected = state.isMeetingConnected
                sharingReady = true
                refreshState()
            }
        }

        waitingRoomUseCase?.waitingRoomVisibleLiveData?.observeForever { waitingRoom: Boolean? ->
            muteStateData.setValue(waitingRoom)
        }

        // Called only after the observers above are attached, so any emission it causes reaches
        // them.
        waitingRoomUseCase?.updateState()
    }

    /**
     * The order matters. updateMeetingState may clear meetingConnected for the waiting room or a
     * breakout transition, and updateUseCases then releases the use cases. refreshSharing is
     * skipped when not connected, and updateViewState reads whichever use cases remain. For
     * example, entering the waiting room gives IN_WAITING_ROOM, then a release, then a banner
     * built without network or participant data.
     */
    private fun refreshState() {
        updateMeetingState()
        updateUseCases()
        refreshSharing()
        updateViewState()
    }

    /**
     * Sharing, audio and participant updates need bound use cases, so they are skipped until the
     * meeting is connected.
     */
    private fun refreshSharing() {
        if (meetingConnected) {
            screenSharingUseCase?.updateViewModels()
            updateAudioState()
            updateParticipant()
        }
    }

    private fun updateUseCases() {
        if (meetingConnected) bindUseCases()
        else releaseUseCases()
    }

    /**
     * Creates the six connected-only use cases from the manager's current active-meeting
     * controller. If that controller is null, the factories receive null sub-controllers.
     */
    private fun bindUseCases() {
        if (useCasesBound) return
        activeMeetingController = RcvMeetingsManager.getInstance()
            .activeMeetingUiController
        screenSharingUseCase = createUseCase<ScreenSharingUseCase>(
            ScreenSharingUseCase::class.java,
            ScreenSharingUseCase.ScreenSharingUseCaseFactory(
                activeMeetingController?.screenSharingUiController
            )
        )
        activeSharingUseCase = createUseCase<ActiveSharingPresenter>(
            ActiveSharingPresenter::class.java,
            ActiveSharingPresenter.ActiveSharingPresenterFactory(
                activeMeetingController?.activeSharingUiController
            )
        )
        participantUseCase = createUseCase<ParticipantAudioUseCase>(
            ParticipantAudioUseCase::class.java,
            ParticipantAudioUseCase.ParticipantAudioUseCaseFactory(
                activeMeetingController?.localParticipantUiController,
                activeMeetingController?.audioLevelUiController
            )
        )
        activeParticipantUseCase = createUseCase<ActiveSpeakerUseCase>(
            ActiveSpeakerUseCase::class.java,
            ActiveSpeakerUseCase.ActiveSpeakerUseCaseFactory(activeMeetingController)
        )
        audioSourceUseCase = createUseCase<AudioSourceUseCase>(
            AudioSourceUseCase::class.java,
            AudioSourceUseCase.AudioSourceUseCaseFactory(activeMeetingController)
        )
        meetingStatusUseCase = createUseCase<MeetingEventUseCase>(
            MeetingEventUseCase::class.java
        )

        // Observers are attached before the flag is set. Reaching this line means binding has
        // finished, and the guard above blocks a second pass.
        observeUseCases()
        useCasesBound = true
    }

    /**
     * Each observer mostly ignores its emitted value and calls update methods that re-read the
     * current values of all use cases, so any single change recomputes the derived state
     * consistently.
     */
    private fun observeUseCases() {
        screenSharingUseCase?.screenShareViewModel?.observeForever { screenshare: IScreenSharingViewModel? ->
            updateMeetingState()
            updateParticipant()
            screenSharingData.setValue(screenshare)
        }
        screenSharingUseCase?.annotationsViewModel?.observeForever { annotations: IAnnotationsViewModel? ->
            annotationsData.setValue(annotations)
        }
        screenSharingUseCase?.sharingState?.observeForever { annotationInfo: SsAnnotationInfo? ->
            if (annotationInfo != null) annotationEventData.setValue(annotationInfo)
        }
        participantUseCase?.getParticipant()?.observeForever { participant: IParticipant? ->
            updateAudioState()
            updateParticipant()
            updateViewState()
        }
        // The level is re-read inside updateAudioState, so this observer only triggers the
        // recomputation.
        participantUseCase?.getAudioLevel()?.observeForever { audioLevel: Float? ->
            updateAudioState()
        }
        activeParticipantUseCase?.activeSpeaker?.observeForever { participant: IParticipant? ->
            updateParticipant()
            updateViewState()
        }
        audioSourceUseCase?.audioSource?.observeForever { audioSource: EAudioSource? ->
            updateAudioState()
        }
        // False and null are ignored, so inMeeting never goes back to false here.
        audioSourceUseCase?.audioState?.observeForever { active: Boolean? ->
            if (active == true) {
                inMeetingData.setValue(true)
            }
        }
        // The count from umiData is published unchanged on audioLevel.
        meetingStatusUseCase?.umiData?.observeForever { umiCount: Int? ->
            audioLevelData.setValue(umiCount)
        }
        meetingStatusUseCase?.holdData?.let { holdData ->
            previewReadyData.addSource<Boolean?>(
                holdData
            ) { hold: Boolean? ->
                previewReadyData.setValue(hold)
            }
        }
        meetingStatusUseCase?.networkStatusData?.observeForever { status: MeetingConnectInfo? ->
            updateMeetingState()
            updateParticipant()
            updateViewState()
        }
        meetingStatusUseCase?.meetingEndedData?.observeForever { meetingEnded: Boolean? ->
            if (meetingEnded == true) {
                // A null session id becomes an empty string so that RatePageInfo always gets a
                // non-null value.
                if (RcvMeetingsManager.getInstance().isEligibleForPreview()) meetingInfoData.setValue(
                    RatePageInfo(
                        RcvMeetingsManager.getInstance().getMeetingId(),
                        RcvMeetingsManager.getInstance().getSessionId() ?: ""
                    )
                )
            }
        }

        // The local video track and the front-camera flag are passed straight through for the
        // preview to render.
        activeSharingUseCase?.localTrackLiveData?.observeForever { videoTrack: IVideoStreamTrack? ->
            videoTrackData.setValue(videoTrack)
        }
        activeSharingUseCase?.frontCameraLiveData?.observeForever { active: Boolean? ->
            sharingActiveData.setValue(active)
        }
    }

    /**
     * Drops each connected-only use case and nulls its field, so the update methods take their
     * null-safe defaults until the next bind. activeMeetingController is left as it is.
     */
    private fun releaseUseCases() {
        if (!useCasesBound) return

        removeUseCase(screenSharingUseCase)
        screenSharingUseCase = null

        removeUseCase(participantUseCase)
        participantUseCase = null

        removeUseCase(activeParticipantUseCase)
        activeParticipantUseCase = null

        removeUseCase(audioSourceUseCase)
        audioSourceUseCase = null

        removeUseCase(meetingStatusUseCase)
        meetingStatusUseCase = null

        removeUseCase(activeSharingUseCase)
        activeSharingUseCase = null

        useCasesBound = false
    }

    private fun updateParticipant() {
        // While a valid remote screen share exists, no participant is shown.
        if (screenSharingUseCase?.isRemoteScreenShareValid() == true) participantData.setValue(null)
        else {
            var sActiveSpeaker = participantUseCase?.getParticipant()?.value
            val ret = meetingStatusUseCase?.networkStatusData?.value
            // Reconnecting counts if either the network status says so or the local participant's
            // NQI status is DISCONNECTED. For example, a local participant at DISCONNECTED with
            // active speaker B publishes the local participant, not B.
            val isReconnecting =
                ret?.isReconnecting == true || sActiveSpeaker?.nqiStatus == ENqiStatus.DISCONNECTED
            val isNetworkDown = ret?.isNetworkDown == true
            // Only switch to the active speaker while the connection is healthy
            if (!isReconnecting && !isNetworkDown) {
                val activeSpeaker = activeParticipantUseCase?.activeSpeaker?.value
                if (activeSpeaker != null) sActiveSpeaker = activeSpeaker
            }
            participantData.setValue(sActiveSpeaker)
        }
    }

    private fun updateMeetingState() {
        var meetingState: MeetingStatusType
        val waitingRoom = waitingRoomUseCase
        // Checks run in priority order: waiting room, breakout transition, not yet connected, then
        // connected. The first two also clear meetingConnected, and a following refreshState then
        // releases the use cases; CONNECTING leaves the flag unchanged.
        if (waitingRoom?.isInWaitingRoom() == true) {
            meetingState = MeetingStatusType.IN_WAITING_ROOM
            meetingConnected = false
        } else if (waitingRoom?.isInBreakoutRoomTransition() == true) {
            meetingState = MeetingStatusType.BREAKOUT_ROOM_TRANSITION
            meetingConnected = false
        } else if (waitingRoom?.isMeetingConnected() == false) {
            meetingState = MeetingStatusType.CONNECTING
        } else {
            val ret = meetingStatusUseCase?.networkStatusData?.value
            val isReconnecting = ret?.isReconnecting == true
            val isNetworkDown = ret?.isNetworkDown == true
            val remoteShareValid = screenSharingUseCase?.isRemoteScreenShareValid() == true
            val localSharing = activeSharingUseCase?.isLocalScreenSharing() == true
            // A remote share only counts while the connection is healthy, but local sharing counts
            // on its own. For example, a reconnecting status with a local share still gives
            // SHARING, while the same status with only a remote share gives SPEAKING.
            val showSharing = (remoteShareValid && !isReconnecting && !isNetworkDown)
            meetingState = if (showSharing || localSharing) {
                MeetingStatusType.SHARING
            } else {
                MeetingStatusType.SPEAKING
            }
        }
        meetingStateData.setValue(meetingState)
    }

    /**
     * Runs only while connected. A missing participant defaults to not PSTN, not muted and not
     * speaking, and a missing level defaults to 0f.
     */
    private fun updateAudioState() {
        if (meetingConnected) {
            val participant = participantUseCase?.getParticipant()?.value
            val source = audioSourceUseCase?.audioSource?.value
            val isPstn =
                (source == EAudioSource.INTERNET_AUDIO) || (participant?.isPstn ?: false)
            val inMuted = participant?.isAudioMuted() ?: false
            val inAudio =
                participant?.isSpeaking ?: false
            val audioLevel = participantUseCase?.getAudioLevel()?.value ?:0f
            val audioState = AudioState(
                isPstn,
                inMuted,
                inAudio,
                audioLevel = audioLevel
            )
            audioStateData.setValue(audioState)
        }
    }

    private fun updateViewState() {
        val state: MeetingPreviewBannerInfo
        val waitingRoom = waitingRoomUseCase
        val isBreakoutRoom = (waitingRoom?.isInWaitingRoom() == true)
        val isWaitingRoom = (waitingRoom?.isInBreakoutRoomTransition() == true)
        val isConnecting = (waitingRoom?.isMeetingConnected() == false)
        val networkStatus = meetingStatusUseCase?.networkStatusData?.value
        // Network-down here comes from isNetworkUnreachable(), not from the status value's
        // isNetworkDown. A reconnecting status is ignored once the network is unreachable, but a
        // DISCONNECTED NQI status still counts as reconnecting.
        val isNetworkDown = (meetingStatusUseCase?.isNetworkUnreachable() == true)
        val isReconnecting =
            (((networkStatus?.isReconnecting == true) && !isNetworkDown) || (participantUseCase?.getParticipant()?.value?.nqiStatus == ENqiStatus.DISCONNECTED))
        // Starts from the local participant and switches to the active speaker only when the
        // connection is healthy and an active speaker exists, matching the rule in
        // updateParticipant.
        var participant = participantUseCase?.getParticipant()?.value
        if (!isReconnecting && !isNetworkDown) {
            participant = activeParticipantUseCase?.activeSpeaker?.value ?: participant
        }
        // The first branch follows isInWaitingRoom() and shows the waiting-room banner; the second
        // follows isInBreakoutRoomTransition(). Both carry no text and no audio state.
        if (isBreakoutRoom) {
            state = MeetingPreviewBannerInfo(
                bannerText = null,
                audioState = null,
                isInWaitingRoomBanner = true
            )
        } else if (isWaitingRoom) {
            state = MeetingPreviewBannerInfo(
                bannerText = null,
                audioState = null,
                isInWaitingRoomBanner = false,
                isInBreakoutRoomTransition = true
            )
        } else {
            val canSpeak = participant?.inAudioStreamActivity() == EStreamActivity.ACTIVE
            val inMuted = participant?.isAudioMuted() ?: false
            val isTalking = participant?.isSpeaking ?: false
            val isPstn = participant?.isPstn ?: false
            // A participant without a display name gives an empty banner text.
            val userName = participant?.displayName() ?: ""
            val audioState = AudioState(canSpeak, inMuted, isTalking, isPstn)
            // Priority runs down, then reconnecting, then connecting, then connected. For example,
            // a reconnecting status with isMeetingConnected() false gives RECONNECTING.
            val connectState = when {
                isNetworkDown -> MeetingConnectState.NO_CONNECTED
                isReconnecting -> MeetingConnectState.RECONNECTING
                isConnecting -> MeetingConnectState.CONNECTING
                else -> MeetingConnectState.CONNECTED
            }
            // Audio state is attached only when CONNECTED. For example, a reconnecting participant
            // named A gives a banner reading A with RECONNECTING and no audio state.
            state = MeetingPreviewBannerInfo(
                bannerText = userName,
                audioState = if (connectState == MeetingConnectState.CONNECTED) audioState else null,
                isInWaitingRoomBanner = false,
                meetingConnectState = connectState
            )
        }
        viewStateData.setValue(state)
    }

    /**
     * Toggles mute directly when unmuting is allowed. Otherwise it publishes a request and leaves
     * the mute state unchanged. With the use cases released, the check fails and the request path
     * is taken.
     */
    fun toggleAudio() {
        if (participantUseCase?.isAllowUnmuteAudio() == true) {
            participantUseCase?.toggleAudioMute()
            return
        }
        muteRequestData.setValue(true)
    }

    fun openSettings() {
        // Asks the meeting manager to resume from hold.
        RcvMeetingsManager.getInstance().resumeFromHold()
    }

    fun onToolbarAction() {
        // Branches on the last published meeting status; a null status before the first update
        // falls into the leave branch.
        when (meetingStateData.getValue()) {
            MeetingStatusType.IN_WAITING_ROOM -> {
                val rcvMeetingsManager = RcvMeetingsManager.getInstance()
                // In the waiting room, publishes the manager's pending model and waiting-room
                // state.
                shareRequestData.setValue(
                    MultipleTaskWaitingRoomInfo(
                        rcvMeetingsManager.getPendingModel(),
                        rcvMeetingsManager.getWaitingRoomState()
                    )
                )
            }

            MeetingStatusType.BREAKOUT_ROOM_TRANSITION -> muteData.setValue(true)
            else -> {
                val rcvMeetingsManager = RcvMeetingsManager.getInstance()
                // A missing controller gives an empty meeting id. Unread chat and host audio and
                // video flags are captured from the manager at the time of the tap.
                leaveEventData.setValue(
                    MultipleTaskMeetingInfo(
                        activeMeetingController?.meetingId ?: "",
                        rcvMeetingsManager.getUnreadChatMessage(),
                        rcvMeetingsManager.isHostAudioUnmuted(),
                        rcvMeetingsManager.isHostVideoUnmuted()
                    )
                )
                // Reset right after capture so the next leave event does not report the same
                // unread message or host unmute flags again.
                rcvMeetingsManager.setUnreadChatMessage(null)
                rcvMeetingsManager.setHostAudioUnmuted(false)
                rcvMeetingsManager.setHostVideoUnmuted(false)
            }
        }
    }
}
