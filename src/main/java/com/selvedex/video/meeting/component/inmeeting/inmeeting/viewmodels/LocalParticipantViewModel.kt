/*
 * Bridges one meeting's local-participant controllers from RcvUiFactory to the UI as LiveData. UI
 * calls for mute, camera flip, hand raising, permissions and the proximity sensor go to the local
 * participant or reaction controller. Results come back through the inner listener classes, which
 * write the private MutableLiveData fields while the UI observes their read-only views. The init
 * block registers the listeners and seeds values from the current participant, and onCleared
 * unregisters them. Every controller is nullable, so when the meeting controller is missing each
 * call becomes a no-op and each getter falls back to a default.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import android.Manifest
import android.content.Context
import android.hardware.camera2.CameraManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.selvedex.core.rcv.EReactionAction
import com.selvedex.core.rcv.EReactionStatus
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IAudioLevelDelegate
import com.selvedex.core.rcv.IAudioLevelUiController
import com.selvedex.core.rcv.IFlipCameraCallback
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantMediaDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IReactionUiController
import com.selvedex.core.rcv.PermissionType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.inmeeting.extensions.getSelfVideoUnmuteBlocked
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.video.meeting.component.inmeeting.extensions.isPrivileged
import com.selvedex.video.meeting.component.inmeeting.extensions.isSelfUsingFrontCamera
import app.logging.InMeetingLogger
import app.meeting.util.MeetingAnalytics
import app.state.CameraFlipState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * meetingId picks the meeting whose controllers are created; instances are built through Factory
 * so the id can be passed in.
 */
class LocalParticipantViewModel(meetingId: String) : ViewModel() {
    private val activeMeetingUiController = RcvUiFactory.createActiveMeetingUiController(meetingId)
    /**
     * Each sub-controller is null whenever activeMeetingUiController is null, which turns every
     * later call on it into a no-op.
     */
    private val localParticipantUiController = activeMeetingUiController?.localParticipantUiController
    private val audioLevelUiController = activeMeetingUiController?.audioLevelUiController
    private val reactionUiController = activeMeetingUiController?.reactionUiController

    /**
     * One callback instance is reused for every flipCamera call, so all flip results land in the
     * same listener.
     */
    private val flipCameraCallback = FlipCameraListener()
    private val participantMediaListener = MediaListener()

    private val participantLiveData = MutableLiveData<IParticipant>()
    private val mediaStatsParticipantLiveData = MutableLiveData<IParticipant>()
    private val flippingStateLiveData = MutableLiveData<CameraFlipState>()
    private val videoOnLiveData = MutableLiveData<Boolean>()
    /**
     * Starts at 0.0f so observers get a level before the first onAudioLevelChanged callback.
     */
    private val audioLevelLiveData = MutableLiveData(0.0f)
    private val cameraCountLiveData = MutableLiveData<Int>()

    val participantLiveDataView: LiveData<IParticipant> = participantLiveData
    val mediaStatsParticipantLiveDataView: LiveData<IParticipant> = mediaStatsParticipantLiveData
    val flippingStateLiveDataView: LiveData<CameraFlipState> = flippingStateLiveData
    val videoOnLiveDataView: LiveData<Boolean> = videoOnLiveData
    val audioLevelLiveDataView: LiveData<Float> = audioLevelLiveData
    val cameraCountLiveDataView: LiveData<Int> = cameraCountLiveData

    // Raise hand feature.
    private val allowUnmuteAudioLiveData = MutableLiveData<Boolean>()
    val allowUnmuteAudioLiveDataView: LiveData<Boolean> = allowUnmuteAudioLiveData
    /**
     * Holds the last isPrivileged result so allowUnmuteAudioLiveData is only written when that
     * value changes; it is null until init runs.
     */
    private var lastAllowUnmuteAudio: Boolean? = null
    private val raiseHand = MutableLiveData<Boolean>()
    val raiseHandLiveDataView: LiveData<Boolean> = raiseHand
    /**
     * Nullable because the count comes through reactionUiController, which may be null.
     */
    private val raiseHandCount = MutableLiveData<Int?>()
    val raiseHandCountLiveData: LiveData<Int?> = raiseHandCount

    init {
        // The listener instance is not kept; clearDelegates in onCleared removes it.
        localParticipantUiController?.addDelegate(ParticipantListener())
        localParticipantUiController?.addMediaDelegate(participantMediaListener)

        val participant = localParticipantUiController?.participant
        if (participant != null) {
            participantLiveData.value = participant
        }
        // Without a participant the video flag defaults to false.
        videoOnLiveData.value = participant?.isSelfUsingFrontCamera() ?: false

        lastAllowUnmuteAudio = participant?.isPrivileged() ?: false
        allowUnmuteAudioLiveData.value = lastAllowUnmuteAudio

        raiseHand.value = participant?.isHandRaised() ?: false
        // The raise-hand count is read once here; nothing else in this class refreshes it.
        raiseHandCount.value = reactionUiController?.getCurrentCountByStatus(EReactionStatus.RAISE_HAND, false)

        audioLevelUiController?.setDelegate(AudioLevelListener())
    }

    private fun isPermissionGranted(
        context: Context,
        permission: String,
        permissions: List<String>
    ): Boolean {
        // Both checks must pass: the permission is in the just-granted list and PermissionChecker
        // reports it granted. For example, with the list [CAMERA] and RECORD_AUDIO, the result is
        // false and the checker is never called.
        return permissions.contains(permission) && PermissionChecker.isGranted(context, permission)
    }

    fun updateCameraState(context: Context) {
        viewModelScope.launch {
            // Camera enumeration runs on the IO dispatcher, and the count is then set back in
            // viewModelScope; a missing service or camera list yields 0.
            val cameraCount = withContext(Dispatchers.IO) {
                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
                cameraManager?.cameraIdList?.size ?: 0
            }
            cameraCountLiveData.value = cameraCount
        }
    }

    fun setLocalVideoMute(isMute: Boolean) {
        localParticipantUiController?.setVideoMuteStatus(!isMute)
        // The video flag is re-read from the participant after the status call instead of being
        // derived from isMute.
        videoOnLiveData.value = localParticipantUiController?.participant?.isSelfUsingFrontCamera() ?: false
        InMeetingLogger.logClassState(!isMute, LocalParticipantViewModel::class.java)
    }

    fun flipCamera() {
        flippingStateLiveData.value = CameraFlipState.FLIPPING
        // Analytics gets the front-camera state from before the flip, or true when it is unknown.
        MeetingAnalytics.trackSwitchCamera(localParticipantUiController?.participant?.isSelfUsingFrontCamera() ?: true)
        // The state stays FLIPPING until FlipCameraListener reports a first frame or an error.
        localParticipantUiController?.flipCamera(flipCameraCallback)
    }

    fun setLocalAudioMute(isMute: Boolean) {
        Logger.i(TAG, "Set localAudioMute = $isMute")
        localParticipantUiController?.setAudioMuteStatus(isMute)
    }

    fun toggleAudioMute() {
        Logger.i(TAG, "localAudioMute = ${getLocalAudioMute()}, serverAudioMute = ${getServerAudioMute()}")
        // Mutes only when the participant is muted neither locally nor by the server; any mute
        // unmutes. For example, local false and server true leads to setLocalAudioMute(false).
        if (!getLocalAudioMute() && !getServerAudioMute()) {
            setLocalAudioMute(true)
        } else {
            setLocalAudioMute(false)
        }
    }

    fun toggleVideoMute() {
        // Nothing happens if there is no participant or isAllowUmuteVideo returns false.
        localParticipantUiController?.participant?.let { participant ->
            if (participant.isAllowUmuteVideo()) {
                // The argument is true when getSelfVideoUnmuteBlocked returns true or null, and
                // false only when it returns false.
                setLocalVideoMute(participant.getSelfVideoUnmuteBlocked() != false)
            }
        }
    }

    override fun onCleared() {
        // Releases the meeting controller and detaches the participant, media and audio-level
        // delegates registered in init.
        activeMeetingUiController?.onDestroy()
        localParticipantUiController?.clearDelegates()
        localParticipantUiController?.clearMediaDelegates()
        audioLevelUiController?.setDelegate(null)
        super.onCleared()
    }

    /**
     * This method is used to prepare audio/video permission for current local participant.
     */
    fun onPermissionsGranted(context: Context, permissions: List<String>) {
        if (isPermissionGranted(context, Manifest.permission.RECORD_AUDIO, permissions)) {
            localParticipantUiController?.handlePermissionGranted(PermissionType.AUDIO)
        }
        if (isPermissionGranted(context, Manifest.permission.CAMERA, permissions)) {
            localParticipantUiController?.handlePermissionGranted(PermissionType.VIDEO)
        }
    }

    /**
     * Returns null when there is no controller; otherwise it returns the result of
     * processProximitySensor.
     */
    fun handleProximitySensor(isClose: Boolean): Unit? =
        localParticipantUiController?.processProximitySensor(isClose)

    /**
     * Get local audio allow unmute state.
     * @return IsAllowUnmuteAudio
     */
    fun isLocalAllowUnmuteAudio(): Boolean {
        // Returns false when there is no controller or participant.
        val isAllowUnmute = localParticipantUiController?.participant?.isAllowUmuteAudio() ?: false
        Logger.i(TAG, "Get isLocalAllowUnmuteAudio = $isAllowUnmute")
        return isAllowUnmute
    }

    /**
     * Get audio mute state.
     * @return IsAudioMute
     */
    fun getLocalAudioMute(): Boolean {
        val audioMute = localParticipantUiController?.participant?.audioLocalMute() ?: false
        Logger.i(TAG, "Get localAudioMute = $audioMute")
        return audioMute
    }

    /**
     * Get audio mute state from server.
     * @return IsAudioServerMute
     */
    private fun getServerAudioMute(): Boolean {
        // Only toggleAudioMute uses this; it defaults to false like the local check.
        val audioMute = localParticipantUiController?.participant?.audioServerMute() ?: false
        Logger.i(TAG, "Get serverAudioMute = $audioMute")
        return audioMute
    }

    /**
     * Raise hand status setting.
     */
    fun raiseSelfHand() {
        Logger.i(TAG, "${participantLiveData.value?.displayName()}, isRaiseHand=$raiseHandLiveDataView")
        reactionUiController?.createReaction(EReactionAction.RAISE_HAND)
        // The flag is set right away; the next participant update overwrites it with isHandRaised.
        raiseHand.value = true
    }

    fun lowerSelfHand() {
        Logger.i(TAG, "${participantLiveDataView.value?.displayName()}, isRaiseHand=$raiseHandLiveDataView")
        // The reaction delete is skipped if no participant is cached, but raiseHand is still
        // cleared.
        participantLiveData.value?.let {
            reactionUiController?.deleteReaction(EReactionAction.LOWER_HAND, it)
        }
        raiseHand.value = false
    }

    /**
     * Works on any participant and leaves this ViewModel's raiseHand flag untouched.
     */
    fun lowerHand(participant: IParticipant) {
        Logger.i(TAG, "lower hand, ${participant.displayName()}")
        reactionUiController?.deleteReaction(EReactionAction.LOWER_HAND, participant)
    }

    private inner class ParticipantListener : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {

            if (participant != null) {
                // A null update keeps the previous participant value.
                participantLiveData.value = participant
            }

            participant?.let {
                val isAllowUnmute = it.isPrivileged()
                // The first update after init is compared against the value seeded in init, so an
                // unchanged privilege emits nothing.
                if (isAllowUnmute != lastAllowUnmuteAudio) {
                    allowUnmuteAudioLiveData.value = isAllowUnmute
                }
                raiseHand.value = it.isHandRaised()

                // Update lastAllowUnmuteAudio.
                lastAllowUnmuteAudio = isAllowUnmute
            }

            // Reads the controller's current participant, not the argument, and writes only a
            // non-null value that differs from the one held.
            val isSelfUsingFrontCamera = localParticipantUiController?.participant?.isSelfUsingFrontCamera()
            if (isSelfUsingFrontCamera != null &&
                isSelfUsingFrontCamera != videoOnLiveData.value
            ) {
                videoOnLiveData.value = isSelfUsingFrontCamera
            }
        }
    }

    private inner class FlipCameraListener : IFlipCameraCallback() {

        override fun onCameraSwitchDone(isFront: Boolean) {
            // Only logs; the flip state waits for the first frame.
            Logger.i(TAG, "Switch camera done, isFront = $isFront")
        }

        override fun onFirstFrameAvailable(isFront: Boolean) {
            Logger.i(TAG, "Switch camera comes first frame, isFront = $videoOnLiveDataView")
            // The flip ends only once a frame arrives, and the camera side it reports becomes the
            // video flag.
            flippingStateLiveData.value = CameraFlipState.FLIPPING_DONE
            videoOnLiveData.value = isFront
        }

        override fun onCameraSwitchError(error: String?) {
            Logger.i(TAG, "Switch camera failed, $error")
            // On error the video flag is left as it was.
            flippingStateLiveData.value = CameraFlipState.FLIPPING_ERROR
        }
    }

    private inner class AudioLevelListener : IAudioLevelDelegate() {

        override fun onAudioLevelChanged(audioLevelPercent: Float) {
            Logger.i(TAG, "onAudioLevelChanged $audioLevelPercent")
            audioLevelLiveData.value = audioLevelPercent
        }
    }

    /**
     * Public, unlike the other listeners, and registered in init as participantMediaListener.
     */
    inner class MediaListener : IParticipantMediaDelegate() {
        override fun onParticipantMediaStatsUpdate(participant: IParticipant?) {
            // The preference is read on each callback, so toggling it takes effect at the next
            // stats update; while it is off, stats are dropped.
            val isPMIEntrance = AppSharedPreferences.instance.isRcvStreamInfoOutputEnable
            val participant1 = participant?.takeIf { isPMIEntrance }
            if (participant1 != null) {
                mediaStatsParticipantLiveData.value = participant1
            }
        }
    }

    class Factory(private val meetingId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Always builds a LocalParticipantViewModel whatever modelClass is requested, and
            // casts it to T.
            return LocalParticipantViewModel(meetingId) as T
        }
    }

    companion object {
        /**
         * Tag for every Logger.i call in this class.
         */
        private const val TAG = "LocalParticipantViewModel"
    }
}
