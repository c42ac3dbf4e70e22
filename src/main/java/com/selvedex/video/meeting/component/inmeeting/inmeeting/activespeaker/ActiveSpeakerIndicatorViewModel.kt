/*
 * Decides whether a floating indicator with the active speaker's name is shown, and exposes both
 * the visibility and the name as LiveData. Setters feed in the speaker, the layout mode, the
 * pinned and enabled flags, the full participant list and the contents of the visible page. Each
 * change that matters runs updateSpeakerIndicator, which branches on mode. Active speaker mode
 * always hides the indicator. Gallery mode hides it unless the speaker is shown in the page. Film
 * strip mode checks the full list. Both gallery and film strip then defer to updateSpeakerName,
 * which checks the page list and the speaker's audio. Values are assigned through LiveData.value,
 * so callers must be on the main thread.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activespeaker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode

class ActiveSpeakerIndicatorViewModel : ViewModel() {
    private val speakerNameLiveData = MutableLiveData<String?>()
    private val indicatorVisibility = MutableLiveData<Boolean>()

    val speakerName: LiveData<String?> = speakerNameLiveData
    val indicatorVisible: LiveData<Boolean> = indicatorVisibility

    private var activeSpeaker: IParticipant? = null
    private var meetingUiMode: VideoLayoutMode? = null
    /**
     * Written only by gallery page updates.
     */
    private var isSpeakerShownInPage = false
    /**
     * Read only by updateFilmStripSpeakerLabel, where the pinned-speaker label appears only while
     * this is false.
     */
    private var isIndicatorEnabled = true
    private var isSpeakerPinned = false

    // Tracks all of the current participant list.
    private var participantList: List<IParticipant> = emptyList()
    // Tracks the participants in the current gallery pager.
    private val galleryParticipants = mutableListOf<IParticipant>()
    // Tracks the participants in the current filmstrip pager.
    private val filmStripParticipants = mutableListOf<IParticipant>()

    /**
     * NO_INDEX means no page position is tracked for that pager.
     */
    private var galleryIndex = NO_INDEX
    private var filmStripIndex = NO_INDEX

    private fun updateSpeakerIndicator() {
        when (meetingUiMode) {
            VideoLayoutMode.GALLERY -> {
                if (isSpeakerShownInPage) {
                    updateSpeakerName()
                } else {
                    indicatorVisibility.value = false
                }
            }
            VideoLayoutMode.FILM_STRIP -> {
                // Example: not pinned and a list of five without the speaker leads to
                // updateSpeakerName; an empty list or a speaker in the list hides the indicator.
                val participantsOnPage = participantList.filter { participant ->
                    participant.modelId == getActiveSpeaker()?.modelId
                }
                // Unless the speaker is pinned, hide the indicator when the active speaker is in
                // the participant list or the list is empty.
                if (isSpeakerPinned || !(participantsOnPage.isNotEmpty() || participantList.isEmpty())) {
                    updateSpeakerName()
                } else {
                    Logger2.a(TAG, "The active speaker is always show in film strip.")
                    indicatorVisibility.value = false
                }
            }
            VideoLayoutMode.ACTIVE_SPEAKER -> {
                Logger2.a(TAG, "Hide the activeSpeakerIndicator in active speaker mode, ui mode = $meetingUiMode")
                indicatorVisibility.value = false
            }
            else -> {}
        }
    }

    private fun updateSpeakerName() {
        // Any mode other than gallery uses the filmstrip page. This method is reached only from
        // the gallery and filmstrip branches.
        val participants = if (meetingUiMode == VideoLayoutMode.GALLERY) {
            galleryParticipants
        } else {
            filmStripParticipants
        }
        val participantOnPage = participants.filter { participant ->
            participant.modelId == getActiveSpeaker()?.modelId
        }
        // A speaker already visible on the page gets no floating name; only the pinned filmstrip
        // label can still appear.
        if (participantOnPage.isNotEmpty()) {
            Logger2.a(TAG, "The speaker is in current pager.")
            updateFilmStripSpeakerLabel()
            return
        }
        val audioStreamActive = activeSpeaker?.inAudioStreamActivity() == EStreamActivity.ACTIVE
        val isPstn = activeSpeaker?.isPstn() == true
        val isMuted = activeSpeaker?.isAudioMuted() == true
        // The indicator needs an active audio stream or a PSTN connection, and unmuted audio. A
        // null speaker makes all three values false, so it is hidden. An unmuted PSTN caller whose
        // stream is inactive is shown.
        if (!(audioStreamActive || isPstn) || isMuted) {
            indicatorVisibility.value = false
        } else {
            // Visibility is switched only from false to true. While it has never been assigned, it
            // stays unset here.
            if (indicatorVisibility.value == false) {
                indicatorVisibility.value = true
            }
            // Skips re-emitting an unchanged name to observers.
            if (speakerNameLiveData.value != activeSpeaker?.displayName()) {
                speakerNameLiveData.value = activeSpeaker?.displayName()
            }
        }
    }

    private fun updateFilmStripSpeakerLabel() {
        val isMuted = activeSpeaker?.isAudioMuted() ?: false
        // A null speaker counts as unmuted here.
        if (meetingUiMode == VideoLayoutMode.FILM_STRIP && isSpeakerPinned && !isIndicatorEnabled && !isMuted) {
            indicatorVisibility.value = true
            speakerNameLiveData.value = activeSpeaker?.displayName()
        } else {
            indicatorVisibility.value = false
        }
    }

    /**
     * Update when current gallery index is changed.
     */
    private fun updateGalleryIndex(newPosition: Int, isGallery: Boolean) =
        if (isGallery) {
            galleryIndex = if (meetingUiMode == VideoLayoutMode.GALLERY) {
                newPosition
            } else {
                NO_INDEX
            }
            false
        } else {
            galleryIndex = NO_INDEX
            meetingUiMode == VideoLayoutMode.FILM_STRIP && galleryIndex != newPosition
        }

    /**
     * Update when current filmstrip index is changed.
     */
    private fun updateFilmStripIndex(newPosition: Int, isGallery: Boolean) =
        if (!isGallery) {
            filmStripIndex = if (meetingUiMode == VideoLayoutMode.FILM_STRIP) {
                newPosition
            } else {
                NO_INDEX
            }
            isGallery && meetingUiMode == VideoLayoutMode.GALLERY && filmStripIndex != newPosition
        } else {
            filmStripIndex = NO_INDEX
            meetingUiMode == VideoLayoutMode.GALLERY && filmStripIndex != newPosition
        }

    private fun resetIndexesForMode(uiMode: VideoLayoutMode) {
        // Clears the index of each pager that the new mode does not show.
        when (uiMode) {
            VideoLayoutMode.GALLERY -> {
                filmStripIndex = NO_INDEX
            }
            VideoLayoutMode.FILM_STRIP -> {
                galleryIndex = NO_INDEX
            }
            VideoLayoutMode.ACTIVE_SPEAKER -> {
                galleryIndex = NO_INDEX
                filmStripIndex = NO_INDEX
            }
            else -> {}
        }
    }

    fun getActiveSpeaker() = activeSpeaker

    fun setIndicatorEnabled(enabled: Boolean) {
        // Recomputes only on a real change.
        if (isIndicatorEnabled != enabled) {
            isIndicatorEnabled = enabled
            updateSpeakerIndicator()
        }
    }

    fun setActiveSpeaker(participant: IParticipant?) {
        this.activeSpeaker = participant
        updateSpeakerIndicator()
    }

    fun setMeetingUiMode(uiMode: VideoLayoutMode?) {
        if (meetingUiMode != uiMode) {
            // The new mode is stored before recomputing, and the indexes are reset afterwards; a
            // null mode keeps them.
            this.meetingUiMode = uiMode
            updateSpeakerIndicator()
            uiMode?.let {
                resetIndexesForMode(uiMode)
            }
        }
    }

    fun setSpeakerPinned(speakerPinned: Boolean) {
        if (isSpeakerPinned != speakerPinned) {
            this.isSpeakerPinned = speakerPinned
            updateSpeakerIndicator()
        }
    }

    fun setParticipantList(participantList: List<IParticipant>) {
        this.participantList = participantList
        updateSpeakerIndicator()
    }

    /**
     * Update current display participant list to decide whether to show the activeSpeakerIndicator.
     */
    fun updateCurrentDisplayParticipantList(
        participantList: List<IParticipant>,
        isGallery: Boolean,
        newPosition: Int,
        isSpeakerShownInPage: Boolean = true
    ) {
        // Empty pages are ignored, so the previous page contents and indexes stay in effect.
        if (participantList.isEmpty()) {
            Logger2.b(TAG, "The display list is Empty")
            return
        }
        // Page lists are frozen in active speaker mode.
        if (meetingUiMode == VideoLayoutMode.ACTIVE_SPEAKER) {
            Logger2.a(TAG, "Don't update the list in active speaker view")
            return
        }
        if (isGallery) {
            // Only gallery pages carry this flag; filmstrip updates leave it unchanged.
            this.isSpeakerShownInPage = isSpeakerShownInPage
        }
        if (isGallery) {
            galleryParticipants.clear()
            galleryParticipants.addAll(participantList)
        } else {
            filmStripParticipants.clear()
            filmStripParticipants.addAll(participantList)
        }
        // The call short-circuits. Example: in filmstrip mode, a filmstrip update at position 3
        // stores 3, returns false, then updateGalleryIndex clears galleryIndex and returns true,
        // so the indicator is recomputed. In gallery mode, a gallery update at 2 returns true from
        // the first call, so updateGalleryIndex is skipped.
        if (updateFilmStripIndex(newPosition, isGallery) || updateGalleryIndex(newPosition, isGallery)) {
            updateSpeakerIndicator()
        }
    }

    companion object {
        private const val TAG = "ActiveSpeakerIndicatorViewModel"
        private const val NO_INDEX = -1
    }
}
