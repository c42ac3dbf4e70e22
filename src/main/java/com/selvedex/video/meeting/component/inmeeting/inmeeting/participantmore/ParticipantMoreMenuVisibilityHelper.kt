/*
 * Decides which long-press menu items a participant gets, acting as a ParticipantMenuPolicy.
 * canChat and canPin return pinAllowed and unpinAllowed. Both flags start false and are switched
 * on only by one of the handle*Pinning methods, so the caller must call the one matching the
 * current layout before the menu is built. canUnpin and canRemovePin are worked out from the
 * participant's state on every call.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore

import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingUiModeViewModel

class ParticipantMoreMenuVisibilityHelper(
    private val participant: IParticipant
) : ParticipantMenuPolicy {
    /**
     * These flags are only ever set to true, never back to false, so once a helper has been made
     * eligible it stays eligible.
     */
    private var unpinAllowed = false
    private var pinAllowed = false

    override fun canShowProfile(): Boolean {
        return super.canShowProfile()
    }

    override fun canChat(): Boolean {
        return pinAllowed
    }

    override fun canPin(): Boolean {
        return unpinAllowed
    }

    override fun canRemovePin(): Boolean {
        // The == true check makes a missing activeMeetingUiController count as disabled.
        val isInChatEnabled =
            RcvMeetingsManager.instance.activeMeetingUiController?.isInBralaNoEnabled == true
        // A PSTN participant who also has a non-PSTN session is not excluded by this check.
        val isPstnWithoutOtherSession = participant.isPstn && !participant.hasNonPstnSession()
        val isRingingParticipant = participant.status() == EParticipantStatus.RINGING
        return !participant.isMe &&
            !isPstnWithoutOtherSession &&
            !isRingingParticipant &&
            isInChatEnabled
    }

    override fun canUnpin(): Boolean {
        val isRingingParticipant = participant.status() == EParticipantStatus.RINGING
        return !participant.isMe && !isRingingParticipant
    }

    // A pinned participant gets the unpin item, any other one the pin item.
    private fun updateVisibilityFlags() {
        // Neither flag is set for the local participant or for one who is still ringing, so no pin
        // or unpin item is shown for them.
        if (!participant.isMe &&
            !(
                participant.status() == EParticipantStatus.RINGING
                )
        ) {
            if (participant.isPinned) {
                unpinAllowed = true
            } else {
                pinAllowed = true
            }
        }
    }

    fun handleFullScreenPinning(mUiModeViewModel: MeetingUiModeViewModel?) {
        // A null view model counts as zero participants; with 2 participants nothing is set, with
        // 3 or more the flags are updated.
        val participantCount = mUiModeViewModel?.participantCountValue ?: 0
        if (participantCount >= MIN_PARTICIPANT_COUNT) {
            updateVisibilityFlags()
        }
        Logger2.i(TAG, "participant count: $participantCount, in full screen.")
    }

    fun handleGalleryPinning(participantCount: Int) {
        if (participantCount >= MIN_PARTICIPANT_COUNT) {
            updateVisibilityFlags()
        }
        Logger2.i(TAG, "participant count: $participantCount, in gallery view.")
    }

    fun handleFilmStripPinning() {
        // The film strip view has no participant-count threshold.
        updateVisibilityFlags()
        Logger2.i(TAG, "in film strip view.")
    }

    fun handlePinningViewPinning(hasFullScreenParticipant: Boolean, isPinningEnable: Boolean) {
        // Flags are set only when nobody is in full screen and pinning is enabled; any other
        // combination leaves both flags false.
        if (!hasFullScreenParticipant && isPinningEnable) {
            updateVisibilityFlags()
        }
        Logger2.i(TAG, "hasFullScreenParticipant: $hasFullScreenParticipant, isPinningEnable: $isPinningEnable, in pinning view.")
    }

    companion object {
        private const val TAG = "ParticipantMoreMenuVisibilityHelper"
        /**
         * Gallery and full-screen views need at least this many participants before pin or unpin
         * can show.
         */
        private const val MIN_PARTICIPANT_COUNT = 3
    }
}
