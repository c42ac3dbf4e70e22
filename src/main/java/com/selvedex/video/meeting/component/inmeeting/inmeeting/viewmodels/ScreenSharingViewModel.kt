/*
 * Holds one meeting's sharing state as LiveData for the UI. On construction it gets the meeting's
 * UI controllers from RcvUiFactory, registers its listener inner classes on them and seeds the
 * LiveData from their current view models. After that, controller callbacks and the public methods
 * write that LiveData, and MediatorLiveData instances derive combined values from it. Sharing,
 * preview and flip commands go straight to the active sharing controller, whose callbacks write
 * the outcome back. Most writes use setValue, so those calls and callbacks must run on the main
 * thread. onCleared detaches the delegates and destroys the meeting controller, so the instance is
 * unusable afterwards.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.common.utils.ConsumableValue
import com.selvedex.core.rcv.IActiveSharingDelegate
import com.selvedex.core.rcv.IActiveSharingViewModel
import com.selvedex.core.rcv.IAnnotationsDelegate
import com.selvedex.core.rcv.IAnnotationsViewModel
import com.selvedex.core.rcv.IFlipCameraCallback
import com.selvedex.core.rcv.IMeetingOperationDelegate
import com.selvedex.core.rcv.IMeetingOperationUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IScreenSharingDelegate
import com.selvedex.core.rcv.IScreenSharingViewModel
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.core.rcv.XSharingIntention
import com.selvedex.pal.rcv.media.RcvVideoSource
import com.selvedex.uikit.utils.Logger2
import app.joinstate.MeetingJoinState
import app.logging.InMeetingLogger
import app.state.AnnotationsData
import app.state.CameraFlipState
import app.state.LocalSharingStatusModel

class ScreenSharingViewModel(
    private val meetingId: String
) : ViewModel() {

    /**
     * May be null for an unknown meetingId; every controller below is derived from it, so each
     * later use is a safe call that does nothing when it is missing.
     */
    private val activeMeetingUiController = RcvUiFactory.createActiveMeetingUiController(meetingId)
    private val activeSharingUiController = activeMeetingUiController?.activeSharingUiController
    private val screenSharingUiController = activeMeetingUiController?.screenSharingUiController
    private val meetingOperationUiController =
        activeMeetingUiController?.meetingOperationUiController
    private val participantUiController = activeMeetingUiController?.localParticipantUiController
    /**
     * Follows the owner of the current screen share and is swapped by rebindSpeakerController;
     * participantListener is attached to whichever controller is held here.
     */
    private var speakerController: IParticipantUiController? = null

    /**
     * Runs only when the current share has an owner; otherwise the previous binding stays. The
     * listener is removed from the old controller before being added to the new one, so only one
     * speaker controller feeds participantListener at a time.
     */
    private fun rebindSpeakerController() {
        screenSharingUiController?.screenShareViewModel?.screenShare?.owner?.let {
            speakerController?.removeDelegate(participantListener)
            speakerController = activeMeetingUiController?.getSpeakerUiController(it.modelId)
            speakerController?.addDelegate(participantListener)
        }
    }

    private val annotationsUiController =
        screenSharingUiController?.annotations

    private val sharingState = MutableLiveData<LocalSharingStatusModel>()
    private val hostCanShare = MutableLiveData<Boolean>()
    /**
     * Pairs (isLocalSharing, hostCanShare), recomputed in observeSources whenever either source
     * changes, with a missing value read as false.
     */
    private val sharingPair = MediatorLiveData<Pair<Boolean, Boolean>>()

    // sharing & annotation
    private val screenShareViewModel = MutableLiveData<IScreenSharingViewModel?>()
    /**
     * True when a remote share is active or this device is sharing; derived in
     * refreshScreenSharingVisible.
     */
    private val screenSharingVisible = MediatorLiveData<Boolean>()
    /**
     * Holds the screen-share view model only while its share is valid and not local; otherwise
     * null.
     */
    private val remoteScreenShare = MediatorLiveData<IScreenSharingViewModel?>()
    private val screenSharingParticipant = MutableLiveData<IParticipant?>()
    private val annotationsViewModel = MutableLiveData<IAnnotationsViewModel?>()
    private val annotationToggleVisible = MutableLiveData<Boolean>()
    private val annotationInvalidate = MutableLiveData<AnnotationsData>()
    private val cameraSharingPaused = MutableLiveData<Boolean>()

    private val reopenSelfVideo = MutableLiveData<Boolean>()
    private val annotationNewData = MutableLiveData<Boolean>()

    private val screenSharingListener: ScreenSharingListener = ScreenSharingListener()

    private val annotationListener = AnnotationListener()

    private val previewInProgress: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val participantListener = ParticipantListener()

    private val hostStateListener = HostStateListener()

    /**
     * Each value is wrapped in ConsumableValue, so one boolean can be delivered as a one-shot
     * event; sharingEventSource is the same object, exposed read-only through getSharingEvent.
     */
    private val sharingEvent = MutableLiveData<ConsumableValue<Boolean>>()
    private val sharingEventSource = sharingEvent

    private val cameraSharingVideoTrack: MutableLiveData<IVideoStreamTrack?> =
        MutableLiveData<IVideoStreamTrack?>()
    private val flipState = MutableLiveData<CameraFlipState>()
    private val localSharingUseFront = MutableLiveData<Boolean>()
    private val previewRequested = MutableLiveData<Boolean>()
    private val stopPreviewRequested = MutableLiveData<Boolean>()
    private val cameraSharingPausedFlag = MutableLiveData<Boolean>()
    private val previewStarted = MutableLiveData<Boolean>()
    private val pinnedStateData = MutableLiveData<Boolean>()
    private val fullScreenStateData = MutableLiveData<Boolean>()

    /** True while the shared screen is shown full screen, which pins it over the participants' videos. */
    val pinnedState: LiveData<Boolean> = pinnedStateData
    val fullScreenState: LiveData<Boolean> = fullScreenStateData

    companion object {
        private const val TAG = "MeetingScreenSharingViewModel"
    }

    /**
     * The delegates are set before the current state is read, so an update arriving during setup
     * still reaches a listener.
     */
    init {
        activeSharingUiController?.setDelegate(ActiveSharingListener())

        //Check screen share and set LocalSharingStatusModel
        var shareType = 2
        val activeSharingViewModel =
            activeSharingUiController?.activeSharingViewModel
        val screenShare = activeSharingViewModel?.screenShare
        screenSharingUiController?.setDelegate(screenSharingListener)
        annotationsUiController?.addDelegate(annotationListener)
        // Unlike ActiveSharingListener, no check on the intention type here; a valid local share
        // counts as local sharing whatever its type.
        val localSharing = (screenShare != null) && screenShare.isValid && screenShare.isLocal
        activeSharingUiController?.activeSharingViewModel?.intention?.type?.let {
            shareType = it
        }
        sharingState.value = LocalSharingStatusModel(
            localSharing,
            shareType
        )

        // Must follow the sharingState assignment, because updateSharingFlags reads the type from
        // sharingState.
        updateSharingFlags(localSharing)
        previewInProgress.value = false
        meetingOperationUiController?.setDelegate(MeetingOperationListener())
        participantUiController?.addDelegate(hostStateListener)

        //Check can start sharing
        val isHostOrMod = participantUiController?.participant?.let { participant ->
            participant.isHost || participant.isModerator
        } ?: false
        // Host or moderator may always share; anyone else only when the meeting allows sharing. A
        // missing participant or controller counts as false.
        hostCanShare.value = isHostOrMod || meetingOperationUiController?.isMeetingAllowSharing == true
        refreshScreenSharingState()
        observeSources()
        cameraSharingPaused.value = false
    }

    private fun canStartSharing(): Boolean {
        //Check can start sharing
        val isHostOrMod = participantUiController?.participant?.let { participant ->
            participant.isHost || participant.isModerator
        } ?: false
        return isHostOrMod || meetingOperationUiController?.isMeetingAllowSharing == true
    }

    /**
     * Writes only when the value changes, so observers see no repeated equal values. Example:
     * remote share ends with no local share, hasRemote and hasLocal are both false, the value
     * turns false and the preview-in-progress flag is cleared.
     */
    private fun refreshScreenSharingVisible() {
        val hasRemote = screenShareViewModel.value?.isScreenSharing == true
        val hasLocal = sharingState.value?.isLocalSharing == true
        val shouldVisible = hasRemote || hasLocal
        if (screenSharingVisible.value != shouldVisible) {
            screenSharingVisible.value = shouldVisible
        }

       if (screenSharingVisible.value == false) {
            clearPreviewInProgress()
        }
    }

    /**
     * Sets two global flags on MeetingJoinState from the stored type: isWaitingForJoin is true
     * only for a local share of type 3 (what startCameraSharing requests), isAutoJoin only for a
     * local share of type 4 (what startSharingWithPermission requests); both fall back to false
     * otherwise.
     */
    private fun updateSharingFlags(isLocalSharing: Boolean) {
        var isCameraSharing = sharingState.value?.shareType == 3 &&
                isLocalSharing
        MeetingJoinState.isWaitingForJoin = isCameraSharing
        var isAnnotation = sharingState.value?.shareType == 4 &&
                isLocalSharing
        MeetingJoinState.isAutoJoin = isAnnotation
    }

    /**
     * MediatorLiveData only listens to its sources while it is observed, so these derived values
     * are recomputed once the UI observes them.
     */
    private fun observeSources() {
        with(sharingPair) {
            addSource(sharingState) {
                value = Pair(
                    sharingState.value?.isLocalSharing ?: false,
                    hostCanShare.value ?: false
                )
            }
            addSource(hostCanShare) {
                value = Pair(
                    sharingState.value?.isLocalSharing ?: false,
                    hostCanShare.value ?: false
                )
            }
        }
        with(screenSharingVisible) {
            addSource(screenShareViewModel) {
                refreshScreenSharingVisible()
            }
            addSource(sharingState) {
                refreshScreenSharingVisible()
            }
        }
        // get value directly as initial value
        val vm = screenSharingUiController?.screenShareViewModel
        // Without this seed, a reader of remoteScreenShare.value before any observer attaches
        // would see null even during a remote share.
        val isValid = vm?.screenShare?.let {
            !it.isLocal && it.isValid
        } ?: false
        remoteScreenShare.value = if (isValid) screenSharingUiController?.screenShareViewModel else null
        with(remoteScreenShare) {
            // Applies the same valid, non-local test each time screenShareViewModel changes.
            addSource(screenShareViewModel) { viewModel ->
                if (viewModel != null &&
                    viewModel.screenShare != null &&
                    !viewModel.screenShare.isLocal && viewModel.screenShare.isValid
                ) {
                    value = viewModel
                } else {
                    value = null
                }
            }
        }
    }

    /**
     * Receives callbacks from the active sharing controller and turns them into sharingState and
     * the camera-sharing LiveData.
     */
    private inner class ActiveSharingListener : IActiveSharingDelegate() {
        override fun onActiveSharingUpdate(viewModel: IActiveSharingViewModel?) {
            val isValid = viewModel?.screenShare?.isValid == true
            val isLocal = viewModel?.screenShare?.isLocal == true
            // Only intention types 2, 3 and 4, the three this class starts, count as local
            // sharing.
            val hasType = viewModel?.intention?.type == 2 || viewModel?.intention?.type == 3 ||
                    viewModel?.intention?.type == 4
            val localSharing = isValid && isLocal && hasType
            // Rewrites state only when there is none yet or the local flag flips. Example: a local
            // type-2 share switching to type 3 while still local keeps type 2 stored, and
            // updateSharingFlags is not rerun.
            if (sharingState.value == null || sharingState.value!!.isLocalSharing != localSharing) {
                var shareType = 2
                viewModel?.intention?.type?.let {
                    shareType = it
                }
                sharingState.value = LocalSharingStatusModel(
                    localSharing,
                    shareType
                )

                updateSharingFlags(localSharing)
            }
        }

        /**
         * A null track is forwarded unchanged, clearing the observed track.
         */
        override fun onCreateCameraSharingVideoTrack(videoStreamTrack: IVideoStreamTrack?) {
            cameraSharingVideoTrack.value = videoStreamTrack
        }

        override fun onPauseCameraSharing() {
            cameraSharingPausedFlag.value = true
        }

        override fun onResumeCameraSharing() {
            cameraSharingPausedFlag.value = false
        }

        /**
         * Only a successful start writes previewStarted; a failed one leaves it as it was.
         */
        override fun onStartCameraSharingPreview(isSuccess: Boolean) {
            if (isSuccess) {
                previewStarted.value = false
            }
        }

        /**
         * Likewise, only a successful stop writes previewStarted.
         */
        override fun onStopCameraSharingPreview(isSuccess: Boolean) {
            if (isSuccess) {
                previewStarted.value = true
                InMeetingLogger.logMeetingInfo("Stop camera sharing，should reopen self video")
            }
        }

        override fun onCreateSharingSource() {
        }
    }

    /**
     * Pinned and full-screen state always change together through this method and exitFullScreen.
     */
    fun enterFullScreen() {
        pinnedStateData.value = true
        fullScreenStateData.value = true
    }

    fun exitFullScreen() {
        pinnedStateData.value = false
        fullScreenStateData.value = false
    }

    fun clearPreviewInProgress() {
        previewInProgress.value = false
    }

    /**
     * Returns true at most once per begin: the first call clears the flag, so a second call
     * returns false.
     */
    fun consumePreviewInProgress(): Boolean =
        if (previewInProgress.value == true) {
            clearPreviewInProgress()
            true
        } else {
            false
        }

    private inner class ScreenSharingListener : IScreenSharingDelegate() {
        /**
         * Ignores the passed view model and rereads the controller, so both LiveData values and
         * the speaker binding come from one source.
         */
        override fun onScreenSharingUpdate(viewModel: IScreenSharingViewModel?) {
            refreshScreenSharingState()
        }
    }

    private inner class ParticipantListener : IParticipantDelegate() {
        /**
         * Records the participant only while it is screen sharing; an update for a non-sharing
         * participant leaves the previous value in place.
         */
        override fun onParticipantUpdate(p: IParticipant?) {
            p?.let {
                if (p.isScreenSharing) {
                    screenSharingParticipant.value = p
                }
            }
        }
    }

    private inner class HostStateListener : IParticipantDelegate() {
        /**
         * Judges host or moderator from the participant in the callback rather than
         * participantUiController.participant; a null participant counts as neither.
         */
        override fun onParticipantUpdate(p: IParticipant?) {
            val isHostOrMod = p?.let {
                p.isHost || p.isModerator
            } ?: false
            hostCanShare.value = isHostOrMod || meetingOperationUiController?.isMeetingAllowSharing == true
        }
    }

    /**
     * A fresh ConsumableValue per call delivers a new event even when the boolean is the same as
     * last time.
     */
    fun postCanShareEvent() {
        sharingEvent.value = ConsumableValue(canStartSharing())
    }

    /**
     * Builds a ScreenSharingViewModel for meetingId whatever modelClass is requested.
     */
    class ScreenSharingViewModelFactory(private val meetingId: String) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ScreenSharingViewModel(meetingId) as T
        }
    }

    /**
     * Every delegate this class registered is detached before the meeting controller is destroyed.
     */
    override fun onCleared() {
        activeSharingUiController?.setDelegate(null)
        screenSharingUiController?.setDelegate(null)
        meetingOperationUiController?.setDelegate(null)
        participantUiController?.removeDelegate(hostStateListener)
        annotationsUiController?.removeDelegate(annotationListener)
        speakerController?.removeDelegate(participantListener)
        activeMeetingUiController?.onDestroy()
        super.onCleared()
    }

    /**
     * Also refreshes the annotations view model and rebinds the speaker controller to the current
     * share owner.
     */
    fun refreshScreenSharingState() {
        screenShareViewModel.value =
            screenSharingUiController?.screenShareViewModel
        annotationsViewModel.value =
            annotationsUiController?.viewModel
        rebindSpeakerController()
    }

    /**
     * Pulls the current local sharing values. Facing falls back to false when the source is absent
     * or not an RcvVideoSource; the paused flag may become null when the controller is missing.
     */
    fun refreshLocalSharing() {
        cameraSharingVideoTrack.value = activeSharingUiController?.activeSharingViewModel?.localSharingVideoTrack
        localSharingUseFront.value =
            (activeSharingUiController?.activeSharingViewModel?.localSharingSource as? RcvVideoSource)?.isUseFront
                ?: false
        cameraSharingPausedFlag.value = activeSharingUiController?.isCameraSharingPaused
    }

    fun getCameraSharingVideoTrack(): LiveData<IVideoStreamTrack?> = cameraSharingVideoTrack
    fun getFlipState(): LiveData<CameraFlipState> = flipState
    fun getLocalSharingUseFront(): LiveData<Boolean> = localSharingUseFront
    fun getPreviewRequested(): LiveData<Boolean> = previewRequested
    fun getStopPreviewRequestedLive(): LiveData<Boolean> = stopPreviewRequested
    fun getCameraSharingPausedLive(): LiveData<Boolean> = cameraSharingPausedFlag
    fun getPreviewStartedLive(): LiveData<Boolean> = previewStarted

    /**
     * Only issues the command; cameraSharingPausedFlag changes when onPauseCameraSharing or
     * onResumeCameraSharing arrives.
     */
    fun toggleCameraSharing(pauseCamera: Boolean) {
        if (pauseCamera) {
            activeSharingUiController?.pauseCameraSharing()
        } else {
            activeSharingUiController?.resumeCameraSharing()
        }
    }

    /**
     * Unlike stopCameraPreview, this also raises stopPreviewRequested for observers.
     */
    fun requestStopCameraPreview() {
        activeSharingUiController?.stopCameraSharingPreview()
        stopPreviewRequested.value = true
    }

    fun beginCameraPreview() {
        previewInProgress.value = true
        cameraSharingPaused.value = false
    }

    fun requestCameraPreview() {
        cameraSharingPaused.value = false
        previewRequested.value = true
    }

    fun clearPreviewRequest() {
        previewRequested.value = false
    }

    /**
     * State stays FLIPPING until flipCameraCallback reports done or error; with no controller it
     * stays FLIPPING.
     */
    fun flipCamera() {
        flipState.value = CameraFlipState.FLIPPING
        activeSharingUiController?.flipCamera(flipCameraCallback)
    }

    // region : touch
    fun touchBegan(x: Int, y: Int) {
        annotationsUiController?.touchBegan(x, y)
    }

    fun touchMove(x: Int, y: Int) {
        // Each move carries a single point, passed as one-element lists.
        annotationsUiController?.touchMove(arrayListOf(x), arrayListOf(y))
    }

    fun touchEnd() {
        annotationsUiController?.touchEnd()
    }
    // endregion

    fun setCameraSharingPausedFlag(pause: Boolean) {
        cameraSharingPaused.value = pause
    }

    fun stopCameraPreview() {
        activeSharingUiController?.stopCameraSharingPreview()
    }

    fun startCameraPreview() {
        activeSharingUiController?.startCameraSharingPreview()
    }

    fun startScreenSharing() {
        activeSharingUiController?.startSharing(
            XSharingIntention(2)
        )
    }

    fun startCameraSharing() {
        activeSharingUiController?.startSharing(
            XSharingIntention(3)
        )
    }

    /**
     * When the user may not share, the camera preview is stopped and a false sharing event is
     * emitted instead of starting type 4.
     */
    fun startSharingWithPermission() {
        if (canStartSharing()) {
            activeSharingUiController?.startSharing(
                XSharingIntention(4)
            )
        } else {
            requestStopCameraPreview()
            sharingEvent.value = ConsumableValue(false)
        }
    }

    fun stopSharing() {
        activeSharingUiController?.stopSharing()
    }

    fun removeAnnotationsByTags(tags: List<Long>) {
        // The tags are copied into a new ArrayList before being handed to the controller.
        annotationsUiController?.removeDataByTags(ArrayList(tags))
    }

    fun getAnnotationInvalidate(): LiveData<AnnotationsData> {
        return annotationInvalidate
    }

    fun getAnnotationToggleVisible(): LiveData<Boolean> {
        return annotationToggleVisible
    }

    fun getAnnotationsViewModel(): LiveData<IAnnotationsViewModel?> {
        return annotationsViewModel
    }

    /**
     * A missing view model or null availability hides the toggle; whenever drawing is not
     * available, the camera-sharing paused flag is also reset to false.
     */
    fun updateAnnotationToggleVisibility() {
        val isDrawing = annotationsViewModel.value?.annotationDrawingAvailable
        Logger2.info(TAG, "(MeetingSharingViewModel.kt:332) updateToggleModeVisibleState " + "annotationsViewMode.value:" + annotationsViewModel.value + "  isAnnotationDrawingAvailable :" + isDrawing)
        annotationToggleVisible.value = isDrawing == true
        if (isDrawing != true) {
            cameraSharingPaused.value = false
        }
    }

    fun getReopenSelfVideo(): MutableLiveData<Boolean> = reopenSelfVideo

    fun getAnnotationNewData(): MutableLiveData<Boolean> = annotationNewData

    fun getCameraSharingPaused(): LiveData<Boolean> = cameraSharingPaused

    fun getSharingState(): LiveData<LocalSharingStatusModel> = sharingState

    fun getPreviewInProgress(): MutableLiveData<Boolean> = previewInProgress

    fun getScreenSharingVisible(): LiveData<Boolean> = screenSharingVisible

    fun getSharingPair(): LiveData<Pair<Boolean, Boolean>> = sharingPair

    fun getRemoteScreenShare(): LiveData<IScreenSharingViewModel?> = remoteScreenShare

    fun getScreenSharingParticipant(): LiveData<IParticipant?> = screenSharingParticipant

    fun getSharingEvent(): LiveData<ConsumableValue<Boolean>> = sharingEventSource

    /**
     * Uses postValue, so these callbacks may arrive on any thread; observers get the values later
     * on the main thread.
     */
    private inner class AnnotationListener : IAnnotationsDelegate() {
        override fun onChange() {
            updateAnnotationToggleVisibility()
        }

        override fun onInvalidate(tag: Long, animationInterval: Float) {
            Logger2.info(TAG, "(MeetingSharingViewModel.kt:432) onInvalidate " + "AnnotationDelegate.onInvalidate, tag=" + tag + "; animationInterval=" + animationInterval)
            annotationInvalidate.postValue(AnnotationsData(tag, animationInterval))
        }

        override fun onReload() {
            reopenSelfVideo.postValue(true)
        }

        override fun onNewdata() {
            annotationNewData.postValue(true)
        }
    }

    /**
     * Reads allow-sharing from the controller passed to the callback, but host status from this
     * class's local participant controller.
     */
    private inner class MeetingOperationListener : IMeetingOperationDelegate() {
        override fun onMeetingInfoUpdate(operationUiController: IMeetingOperationUiController?) {
            val isHostOrMod = participantUiController?.participant?.let { participant ->
                participant.isHost || participant.isModerator
            } ?: false
            hostCanShare.value = isHostOrMod || operationUiController?.isMeetingAllowSharing == true
        }
    }

    /**
     * Declared after init, but it is only used by flipCamera, which runs after construction, so it
     * is initialised by then.
     */
    private val flipCameraCallback = object : IFlipCameraCallback() {
        // Both this and onCameraSwitchDone end the flip, but only the first frame updates the
        // facing value.
        override fun onFirstFrameAvailable(isFront: Boolean) {
            Logger2.info(
                TAG,
                "(MeetingSharingViewModel.kt:94) onFirstFrameAvailable " +
                        "Switch camera comes first frame, isFront = $localSharingUseFront"
            )
            flipState.value = CameraFlipState.FLIPPING_DONE
            localSharingUseFront.value = isFront
        }

        override fun onCameraSwitchDone(isFront: Boolean) {
            flipState.value = CameraFlipState.FLIPPING_DONE
        }

        // The error ends the flip without changing localSharingUseFront.
        override fun onCameraSwitchError(msg: String?) {
            Logger2.error(
                TAG,
                "(MeetingSharingViewModel.kt:89) onCameraSwitchError " +
                        "message:$msg"
            )
            flipState.setValue(CameraFlipState.FLIPPING_ERROR)
        }
    }
}
