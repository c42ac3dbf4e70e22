/*
 * Holds the latest meeting state for the thumbnail overlay and re-renders it from that state: most
 * setters store a value and then call resetPreviewVisibility, which sets the container visibility
 * and then rebuilds the local-video slot and the screen-sharing slot, in that order. Both slot
 * methods read only the stored fields, so the order in which setters are called does not change
 * the final result. setLowerHandOwner forwards its flag straight to the layout without a rebuild,
 * and setActiveSpeaker rebuilds only under a narrow condition. releasePreview puts both slots
 * through the same start calls the rebuild uses when it clears them.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller

import android.view.View
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IScreenSharingModel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.getSelfVideoUnmuteBlocked
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.ThumbnailDraggableLayout

class PreviewController(private val thumbnailLayout: ThumbnailDraggableLayout) {
    /**
     * These fields are only the last values passed to the setters, and the private reset methods
     * read them; nothing here fetches state on its own.
     */
    private var isSharingCameraView = false
    private var isLowerHandOwner = false
    private var currentMode = VideoLayoutMode.GALLERY
    private var isLocalSharing = false
    private var screenSharingModel: IScreenSharingModel? = null
    private var localParticipant: IParticipant? = null
    private var activeSpeaker: IParticipant? = null

    private var isVideoStarted = false
    private var isVideoPreviewing = false

    private fun resetLocalVideoPreview() {
        val participant = localParticipant
        Logger2.info(
            TAG,
            "(MeetingPreviewController.kt:101) resetLocalVideoPreview ${"participant:$participant,\n            |hasVideo:${participant?.hasVideo()}\n            |isMyVideoOff:${participant?.getSelfVideoUnmuteBlocked()}, \n            |current mode:$currentMode,\n            |isLocalSharing:$isLocalSharing"}"
        )

        // The unmute check must return exactly false, so a null result falls through to the else
        // branch. For example, in GALLERY mode without local sharing the local preview is always
        // detached.
        if (participant != null && participant.getSelfVideoUnmuteBlocked() == false && (currentMode == VideoLayoutMode.ACTIVE_SPEAKER || isLocalSharing)) {
            // Show the local participant in the thumbnail when
            // 1. In active speaker mode
            // 2. Sharing the screen
            thumbnailLayout.attachLocalPreview()
            thumbnailLayout.bindLocalParticipant(participant)
        } else {
            // This start-then-detach pair is the same one releasePreview and the sharing slot use
            // to clear a slot.
            thumbnailLayout.startLocalVideoPreview()
            thumbnailLayout.detachLocalPreview()
        }
    }

    private fun resetPreviewVisibility() {
        // The container is GONE while either video flag is set and VISIBLE otherwise, but both
        // slots are still rebuilt in either case.
        val isActive = isVideoStarted || isVideoPreviewing

        thumbnailLayout.visibility = if (isActive) View.GONE else View.VISIBLE
        resetLocalVideoPreview()
        resetSharingPreview()
    }

    private fun resetSharingPreview() {
        val currentScreenSharing = screenSharingModel
        val currentSpeaker = activeSpeaker

        Logger2.info(
            TAG,
            "(MeetingPreviewController.kt:123) resetSharingPreview ${"screenSharingModel:$currentScreenSharing, \n            |activeSpeaker:$currentSpeaker, \n            |currentUiModel:$currentMode,\n            |isSharingCameraView:$isSharingCameraView"}"
        )

        // Camera-view sharing overrides the layout mode: only a remote active speaker fills the
        // sharing slot, and the return skips the mode-based rules below.
        if (isSharingCameraView) {
            if (currentSpeaker != null && !currentSpeaker.isMe()) {
                thumbnailLayout.attachScreenSharingPreview()
                thumbnailLayout.setSpeakingParticipant(currentSpeaker)
            } else {
                thumbnailLayout.startScreenSharingPreview()
                thumbnailLayout.detachScreenSharingPreview()
            }
            return
        }

        when {
            // Branches are tried in order and the last two together cover every remaining case, so
            // exactly one runs. For example, ACTIVE_SPEAKER with a share but no speaker skips the
            // first branch, fails the GALLERY test and lands in the detach-only branch.
            currentMode == VideoLayoutMode.ACTIVE_SPEAKER && currentSpeaker != null && currentScreenSharing != null -> {
                thumbnailLayout.attachScreenSharingPreview()
                thumbnailLayout.setSpeakingParticipant(currentSpeaker)
            }

            // In gallery mode the slot shows the shared track and its owner rather than the active
            // speaker.
            currentMode == VideoLayoutMode.GALLERY && currentScreenSharing != null -> {
                thumbnailLayout.attachScreenSharingPreview()
                thumbnailLayout.bindScreenSharing(
                    currentScreenSharing.getVideoTrack(),
                    currentScreenSharing.getOwner()
                )
            }

            currentScreenSharing != null -> {
                thumbnailLayout.detachScreenSharingPreview()
            }

            currentScreenSharing == null -> {
                thumbnailLayout.startScreenSharingPreview()
                thumbnailLayout.detachScreenSharingPreview()
            }
        }
    }

    fun releasePreview() {
        Logger2.info(
            TAG,
            "(MeetingPreviewController.kt:165) releaseMeetingPreview ${"Enter"}"
        )

        // Only the layout is touched here; the stored fields keep their values, so a later setter
        // rebuilds from them.
        thumbnailLayout.startLocalVideoPreview()
        thumbnailLayout.startScreenSharingPreview()
    }

    fun setActiveSpeaker(participant: IParticipant?) {
        activeSpeaker = participant
        // This local value combines both video flags. The speaker is always stored, but a rebuild
        // happens only with a share present, in ACTIVE_SPEAKER mode, with no local sharing and
        // neither flag set; otherwise the new speaker shows up on the next rebuild that another
        // setter triggers.
        val isVideoPreviewing = isVideoStarted || isVideoPreviewing
        if (screenSharingModel != null && currentMode == VideoLayoutMode.ACTIVE_SPEAKER && !isLocalSharing && !isVideoPreviewing) {
            resetPreviewVisibility()
        }
    }

    fun setScreenSharingModel(sharingModel: IScreenSharingModel?) {
        screenSharingModel = sharingModel
        Logger2.info(
            TAG,
            "(MeetingPreviewController.kt:56) setCurrentScreenSharingModel ${"current screen sharing model is valid: ${sharingModel?.isValid()}"}"
        )
        resetPreviewVisibility()
    }

    fun setViewMode(mode: VideoLayoutMode) {
        currentMode = mode
        resetPreviewVisibility()
    }

    fun setLocalSharing(isSharing: Boolean) {
        isLocalSharing = isSharing
        resetPreviewVisibility()
    }

    fun setLocalParticipant(participant: IParticipant?) {
        localParticipant = participant
        resetPreviewVisibility()
    }

    fun setLowerHandOwner(isLowerHandOwner: Boolean) {
        this.isLowerHandOwner = isLowerHandOwner
        // No rebuild follows, so the thumbnail's other slots keep their current state.
        thumbnailLayout.setLowerHandOwner(isLowerHandOwner)
    }

    fun setVideoPreviewing(isVideoPreviewing: Boolean) {
        this.isVideoPreviewing = isVideoPreviewing
        resetPreviewVisibility()
    }

    fun setSharingCameraView(isSharingCameraView: Boolean) {
        this.isSharingCameraView = isSharingCameraView
        resetPreviewVisibility()
    }

    fun setVideoStarted(isVideoStarted: Boolean) {
        this.isVideoStarted = isVideoStarted
        resetPreviewVisibility()
    }

    companion object {
        const val TAG = "MeetingPreviewController"
    }
}
