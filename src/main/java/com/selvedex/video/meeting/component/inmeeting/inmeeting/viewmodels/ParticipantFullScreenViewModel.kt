/*
 * Tracks which participant, if any, is shown full screen, and keeps the local camera stream
 * consistent while one is. enterFullScreen publishes the participant, tells the meeting
 * controller, and registers a participant delegate and a media delegate on either the local
 * participant controller or a per-speaker controller. For the local participant it also observes
 * moderator toast events. exitFullScreen restores the stream state, removes those registrations
 * and clears the published participant. mCaptureForPreview records whether this model started a
 * preview capture, so restoreStreamState knows whether to stop that capture or resume the forward
 * stream instead.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantMediaDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IVbgUiController
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.extensions.getSelfVideoUnmuteBlocked
import com.selvedex.video.meeting.component.inmeeting.hints.RcvEventObserver

class ParticipantFullScreenViewModel constructor(meetingId: String) : ViewModel() {
    private val mActiveMeetingUiController: IActiveMeetingUiController? = RcvUiFactory.createActiveMeetingUiController(meetingId)
    private val mLocalParticipantUiController: IParticipantUiController? = mActiveMeetingUiController?.getLocalParticipantUiController()
    private val mFullScreenParticipantDelegate = FullScreenParticipantDelegate()
    private val mParticipantFullScreenLiveData = MutableLiveData<IParticipant?>()
    val fullScreenParticipant: LiveData<IParticipant?> = mParticipantFullScreenLiveData
    /**
     * True whenever a participant is published; it turns false again only when exitFullScreen sets
     * the value to null.
     */
    val hasFullScreenParticipant: LiveData<Boolean?> = mParticipantFullScreenLiveData.map { it != null }
    private val mVbgUiController: IVbgUiController? = RcvUiFactory.createVbgUiController()
    private val mVideoPreviewLiveData = MutableLiveData<Boolean?>()
    val videoPreview: LiveData<Boolean?> = mVideoPreviewLiveData
    /**
     * When false, enterFullScreen still updates videoPreview but returns before showing anything.
     */
    var fullScreenEnabled: Boolean = true
    /**
     * Set by startCaptureForPreview and cleared only in restoreStreamState; it also stops the
     * delegate from starting a second capture.
     */
    private var mCaptureForPreview = false
    /**
     * Copied from the last enterFullScreen call that got past the fullScreenEnabled check; callers
     * can only read it.
     */
    var preserveVideoState: Boolean = true
        private set
    private val mFullScreenActiveLiveData = MutableLiveData<Boolean?>()
    val fullScreenActive: LiveData<Boolean?> = mFullScreenActiveLiveData
    /**
     * The remote participant's controller, kept so that exit and onCleared remove the delegates
     * from the same object they were added to.
     */
    private var mSpeakerUiController: IParticipantUiController? = null
    /**
     * Set by the hints listener on moderator video-mute toasts and cleared when an update reports
     * that self video unmute is not blocked.
     */
    private var mMutedByModerator = false
    /**
     * When true, it blocks the automatic preview capture in the participant delegate.
     */
    var previewEnabled: Boolean = false
    private val mFullScreenMediaDelegate = FullScreenMediaDelegate()
    private val mParticipantLiveData = MutableLiveData<IParticipant?>()
    val participantStream: LiveData<IParticipant?> = mParticipantLiveData

    /**
     * Registered only while the local participant is full screen.
     */
    private val hintsListener: RcvEventObserver = FullScreenHintsListener()
    private fun resumeForwardStream() {
        val tag = TAG
        StringBuffer().apply {
            append("(ParticipantFullScreenViewModel.kt:145) resumeForwardStream ")
        }.toString().let { msg ->
            val finalMsg = "Resume forward stream"
            Logger2.e(tag, msg + finalMsg)
        }

        mLocalParticipantUiController?.resumeForwardStream()
    }

    private fun startCaptureForPreview() {
        val tag = TAG
        StringBuffer().apply {
            append("(ParticipantFullScreenViewModel.kt:155) startCaptureForPreview ")
        }.toString().let { msg ->
            val finalMsg = "Start capture for preview"
            Logger2.e(tag, msg + finalMsg)
        }
        mCaptureForPreview = true
        mLocalParticipantUiController?.startCaptureForPreview()
    }

    private fun stopCaptureForPreview() {
        val tag = TAG
        StringBuffer().apply {
            append("(ParticipantFullScreenViewModel.kt:150) stopCaptureForPreview ")
        }.toString().let { msg ->
            val finalMsg = "Stop capture for preview"
            Logger2.e(tag, msg + finalMsg)
        }
        mLocalParticipantUiController?.stopCaptureForPreview()
    }

    /**
     * Returns false when there is no local controller; it logs on every call, including each read
     * of isFullScreenShown.
     */
    private fun isForwardStreamPaused(): Boolean {
        val isForwardSteamPaused = (mLocalParticipantUiController != null) &&
            mLocalParticipantUiController.forwardStreamPaused()
        val message = "isForwardSteamPaused=$isForwardSteamPaused"
        val tag = TAG
        StringBuffer().apply {
            append("(ParticipantFullScreenViewModel.kt:163) isForwardStreamPaused ")
        }.toString().let { msg ->
            Logger2.e(tag, msg + message)
        }

        return isForwardSteamPaused
    }

    /**
     * Requires a published participant plus either a paused forward stream or a true videoPreview.
     * For example, with a participant set, the stream not paused and videoPreview false, the
     * result is false.
     */
    val isFullScreenShown: Boolean
        /**
         * @return true if full-screen is being shown
         */
        get() {
            return (mParticipantFullScreenLiveData.value != null) &&
                (isForwardStreamPaused() || (videoPreview.value == true))
        }

    fun enterFullScreen(
        participant: IParticipant?,
        preserveVideoState: Boolean = true,
        videoOn: Boolean = false
    ) {
        if (participant == null) {
            val tag = TAG
            StringBuffer().apply {
                append("(ParticipantFullScreenViewModel.kt:86) enterFullScreen ")
            }.toString().let { msg ->
                val finalMsg = "Participant is null."
                Logger2.i(tag, msg + finalMsg)
            }

            return
        }
        // Set before the fullScreenEnabled check, so the preview flag changes even when full
        // screen is disabled.
        mVideoPreviewLiveData.value = videoOn
        if (!fullScreenEnabled) {
            return
        }
        this.preserveVideoState = preserveVideoState
        mParticipantFullScreenLiveData.value = participant
        mFullScreenActiveLiveData.value = true
        mActiveMeetingUiController?.setFullScreenParticipant(participant.getModelId())
        // Delegates go on the local controller for self, or on a speaker controller looked up by
        // model id for others; exitFullScreen repeats the same branch to undo this.
        if (participant.isMe) {
            mLocalParticipantUiController?.addFullscreenDelegate(mFullScreenParticipantDelegate)
            mLocalParticipantUiController?.addMediaDelegate(mFullScreenMediaDelegate)
            RcvMeetingsManager.getInstance().addObserver2(hintsListener)
        } else {
            mSpeakerUiController = mActiveMeetingUiController?.getSpeakerUiController(
                participant.getModelId()
            )
            mSpeakerUiController?.addFullscreenDelegate(mFullScreenParticipantDelegate)
            mSpeakerUiController?.addMediaDelegate(mFullScreenMediaDelegate)
        }
    }

    /**
     * Shows the local participant with video on; if self video unmute is blocked, preview capture
     * starts first.
     */
    fun enterFullScreenFromMore() {
        val localParticipant = mLocalParticipantUiController?.getParticipant()
        if (localParticipant == null) {
            val tag = TAG
            StringBuffer().apply {
                append("(ParticipantFullScreenViewModel.kt:71) enterFullScreenFromMore ")
            }.toString().let { msg ->
                val finalMsg = "LocalParticipant is null"
                Logger2.i(tag, msg + finalMsg)
            }

            return
        }
        if (localParticipant.getSelfVideoUnmuteBlocked() == true) {
            startCaptureForPreview()
        }
        enterFullScreen(localParticipant, true /*preserveVideoState*/, true /*videoOn*/)
    }

    /**
     * Removes the registrations from both possible controllers and the hints observer, whatever
     * the current full-screen state.
     */
    override fun onCleared() {
        mActiveMeetingUiController?.onDestroy()
        mLocalParticipantUiController?.removeFullscreenDelegate(mFullScreenParticipantDelegate)
        mLocalParticipantUiController?.removeMediaDelegate(mFullScreenMediaDelegate)
        mSpeakerUiController?.removeFullscreenDelegate(mFullScreenParticipantDelegate)
        mSpeakerUiController?.removeMediaDelegate(mFullScreenMediaDelegate)
        RcvMeetingsManager.getInstance().removeObserver2(hintsListener)
        super.onCleared()
    }

    /**
     * Restores the stream state even when no participant is shown. Removal then branches on isMe
     * of the currently published participant, which the delegate may have replaced with an updated
     * object.
     */
    fun exitFullScreen() {
        restoreStreamState()
        val participant = mParticipantFullScreenLiveData.value
        if (participant != null) {
            if (participant.isMe) {
                mLocalParticipantUiController?.removeFullscreenDelegate(
                    mFullScreenParticipantDelegate
                )
                mLocalParticipantUiController?.removeMediaDelegate(mFullScreenMediaDelegate)
                RcvMeetingsManager.getInstance().removeObserver2(hintsListener)
            } else {
                mSpeakerUiController?.removeFullscreenDelegate(mFullScreenParticipantDelegate)
                mSpeakerUiController?.removeMediaDelegate(mFullScreenMediaDelegate)
            }
            mActiveMeetingUiController?.setFullScreenParticipant(null)
            mParticipantFullScreenLiveData.value = null
            mFullScreenActiveLiveData.value = false
        }
    }

    /**
     * Returns true only if a participant was shown and has now been exited.
     */
    fun exitFullScreenIfActive(): Boolean {
        var previousFullScreen = false
        if (mParticipantFullScreenLiveData.value != null) {
            exitFullScreen()
            previousFullScreen = true
        }
        return previousFullScreen
    }

    val isVirtualBackgroundOn: Boolean
        get() {
            return mActiveMeetingUiController?.isVirtualBackgroundOn() ?: false
        }

    /**
     * Does one of two things: it stops a capture this model started, or, failing that, resumes a
     * paused forward stream. The flag is cleared before the stop call.
     */
    fun restoreStreamState() {
        if (mCaptureForPreview) {
            mCaptureForPreview = false
            stopCaptureForPreview()
        } else if (isForwardStreamPaused()) {
            resumeForwardStream()
        }
    }

    private inner class FullScreenParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            // A null participant gives a null status, which counts as neither RINGING nor ACTIVE
            // and so exits full screen.
            val status = participant?.status()
            if (status != EParticipantStatus.RINGING &&
                status != EParticipantStatus.ACTIVE
            ) {
                exitFullScreen()
            } else {
                // Republishes the updated participant object so observers see the fresh state.
                mParticipantFullScreenLiveData.value = participant
            }

            participant?.let {
                if (it.getSelfVideoUnmuteBlocked() == false) {
                    mMutedByModerator = false
                }

                // Auto-starts preview only when all of these hold: preview is on, no capture is
                // running, the participant is local, self unmute is blocked, the forward stream is
                // not paused, the app is in the foreground, previewEnabled is false and a
                // moderator mute was seen.
                if (mVideoPreviewLiveData.value == true &&
                    !mCaptureForPreview &&
                    it.isMe &&
                    (it.getSelfVideoUnmuteBlocked() == true) &&
                    !it.forwardStreamPaused() &&
                    ApplicationState.getInstance().isInForeground &&
                    !previewEnabled &&
                    mMutedByModerator
                ) {
                    val tag = TAG
                    StringBuffer().apply {
                        append("(ParticipantFullScreenViewModel.kt:196) onParticipantUpdate ")
                    }.toString().let { msg ->
                        val finalMsg = "Participant is muted by moderator, start capture for preview"
                        Logger2.a(tag, msg + finalMsg)
                    }

                    startCaptureForPreview()
                }
            }
        }
    }

    inner class FullScreenMediaDelegate : IParticipantMediaDelegate() {
        override fun onParticipantMediaStatsUpdate(participant: IParticipant?) {
            val rcvStreamInfoOutputEnable =
                AppSharedPreferences.instance.isRcvStreamInfoOutputEnable
            // Publishes stats updates to participantStream only while the stream-info output
            // preference is on; otherwise the updates are dropped.
            if (participant != null && rcvStreamInfoOutputEnable) {
                mParticipantLiveData.value = participant
            }
        }
    }

    private inner class FullScreenHintsListener : RcvEventObserver {
        /**
         * Only the two moderator video-mute event names set the flag; banners and alerts are
         * ignored.
         */
        override fun onToast(event: RcvEvent?) {
            if ((
                event?.getName() == RcvEventName.HOSTCONTROL_VIDEO_MUTED_BY_MODERATOR ||
                    event?.getName() == RcvEventName.HOSTCONTROL_VIDEO_MUTED_ALL_BY_MODERATOR
                )
            ) {
                mMutedByModerator = true
            }
        }

        override fun onBanner(event: RcvEvent) {
        }

        override fun onAlert(event: RcvEvent) {
        }
    }

    class ParticipantFullScreenViewModelFactory(private val meetingId: String) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ParticipantFullScreenViewModel for the stored
         * meeting id.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ParticipantFullScreenViewModel(meetingId) as T
        }
    }

    companion object {
        private const val TAG = "ParticipantFullScreenViewModel"
    }
}
