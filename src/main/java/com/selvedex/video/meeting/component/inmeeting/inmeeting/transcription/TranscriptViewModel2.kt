/*
 * Bridges one meeting's live-transcription controller to a transcript screen through LiveData
 * fields. The controllers are created from the meeting id when the view model is built, and init
 * registers two delegates and computes the first flags. After that, transcription callbacks
 * (history pages, settings changes, new or edited phrases) change the shared transcriptList and
 * recompute derived flags, and participant callbacks recompute the role-dependent ones. A
 * pause/resume record map, keyed by participant modelId plus phrase timestamp, is rebuilt from the
 * settings cache by filtering toggles and binary-searching transcriptList, then patched on each
 * later toggle.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import app.meeting.util.MeetingAnalytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.captions.CaptionSettingsMenuModel
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.ELiveTranscriptionConnectStatus
import com.selvedex.core.rcv.ELiveTranscriptionDownloadCopy
import com.selvedex.core.rcv.ELiveTranscriptionUpdateHistoryType
import com.selvedex.core.rcv.ELiveTranscriptionUpdateType
import com.selvedex.core.rcv.ELiveTranscriptionVisibility
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.ILiveTranscriptionDelegate
import com.selvedex.core.rcv.ILiveTranscriptionEventData
import com.selvedex.core.rcv.ILiveTranscriptionSettingsEventData
import com.selvedex.core.rcv.ILiveTranscriptionUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.InMeetingLogger

/**
 * Built through ViewModelFactory; every controller it uses comes from the given meeting id.
 */
class TranscriptViewModel2(meetingId: String) : ViewModel() {
    /**
     * Created with an ActiveMeetingListener that reports meeting end and breakout transitions. It
     * may be null, and every use goes through null-checked calls, so a null controller leaves the
     * dependent LiveData unset or false.
     */
    private val activeMeetingUiController: IActiveMeetingUiController? =
        RcvUiFactory.createActiveMeetingUiControllerWithDelegate(meetingId, ActiveMeetingListener())

    /**
     * Taken from the meeting controller once, at construction. It supplies settings, caches,
     * history paging and start/stop, and it is destroyed in onCleared.
     */
    private val liveTranscriptionUiController: ILiveTranscriptionUiController? =
        activeMeetingUiController?.liveTranscriptionUiController

    /**
     * Source of the local participant's host and moderator flags. Its delegate drives the
     * role-dependent recomputation.
     */
    private val localParticipantUiController: IParticipantUiController? =
        activeMeetingUiController?.localParticipantUiController

    companion object {
        private const val TAG = "TranscriptViewModel"
        /**
         * Page size for the initial history request and for each page requested by
         * loadPreviousHistory.
         */
        private const val HISTORY_PAGE_SIZE = 50

        /**
         * Values published through panelState by updateTranscriptPanelState.
         */
        const val PANEL_STATE_EMPTY = 1
        const val PANEL_STATE_HIDDEN = 2
        const val PANEL_STATE_CONTENT = 3
        /**
         * Returned by binarySearchMatchTranscription when no phrase matches, and then passed back
         * as the index from matchTranscriptionRecord.
         */
        const val NOT_FOUND = -1
    }

    /**
     * The ordered phrases shown on screen. Several changes add to this list in place without
     * reassigning the value, and those changes do not notify its observers; latestTranscript,
     * historyUpdate and phraseUpdate carry the increments instead. The binary search relies on
     * phrase timestamps rising along the list.
     */
    private val transcriptList = MutableLiveData<MutableList<ILiveTranscriptionEventData>>()
    private val latestTranscript = MutableLiveData<ILiveTranscriptionEventData>()
    private val historyUpdate =
        MutableLiveData<Pair<List<ILiveTranscriptionEventData>, ELiveTranscriptionUpdateHistoryType>>()
    /**
     * Pairs the index of an edited phrase in transcriptList with its new event. The list entry
     * itself is not replaced.
     */
    private val phraseUpdate = MutableLiveData<Pair<Int, ILiveTranscriptionEventData>>()
    private val meetingEnded = MutableLiveData<Boolean>()
    private val breakoutTransition = MutableLiveData<Boolean>()
    /**
     * Maps keys made of modelId plus phrase timestamp to the pause records attached to that
     * phrase. Each record holds its key, the pause time, and an end time that is set on resume.
     */
    private val recordMap = MutableLiveData<MutableMap<String, MutableList<TranscriptRecordBean>>>()
    private val transcriptActive = MutableLiveData<Boolean>()
    private val hostOrModerator = MutableLiveData<Boolean>()
    private val transcriptVisible = MutableLiveData<Boolean>()
    private val downloadCopyAllowed = MutableLiveData<Boolean>()
    private val transcriptionAllowed = MutableLiveData<Boolean>()
    private val panelState = MutableLiveData<Int>()
    private val notConnected = MutableLiveData<Boolean>()
    private val recordMapUpdated = MutableLiveData<Boolean>()
    private val startStop = MutableLiveData<Boolean>()
    private var entryAllowed = MutableLiveData<Boolean>()
    private val resumed = MutableLiveData<Boolean>()

    /**
     * Read-only views handed out by the getters. transcriptVisibleLive stays typed as
     * MutableLiveData, so getTranscriptVisible returns the writable object itself.
     */
    private val panelStateLive: LiveData<Int> = panelState
    private val canStart = MutableLiveData<Boolean>()
    private val resumedLive: LiveData<Boolean> = resumed
    private val startStopLive: LiveData<Boolean> = startStop
    private val recordMapUpdatedLive: LiveData<Boolean> = recordMapUpdated
    private val notConnectedLive: LiveData<Boolean> = notConnected
    private val transcriptionAllowedLive: LiveData<Boolean> = transcriptionAllowed
    private val downloadCopyAllowedLive: LiveData<Boolean> = downloadCopyAllowed
    private val transcriptVisibleLive: MutableLiveData<Boolean> = transcriptVisible
    private val hostOrModeratorLive: LiveData<Boolean> = hostOrModerator
    private val transcriptActiveLive: LiveData<Boolean> = transcriptActive
    private val canStartLive: LiveData<Boolean> = canStart
    private val recordMapLive: LiveData<MutableMap<String, MutableList<TranscriptRecordBean>>> = recordMap
    private val transcriptListLive: LiveData<MutableList<ILiveTranscriptionEventData>> = transcriptList
    private val latestTranscriptLive: LiveData<ILiveTranscriptionEventData> = latestTranscript
    private val historyUpdateLive: LiveData<Pair<List<ILiveTranscriptionEventData>, ELiveTranscriptionUpdateHistoryType>> =
        historyUpdate
    private val phraseUpdateLive: LiveData<Pair<Int, ILiveTranscriptionEventData>> = phraseUpdate
    private val meetingEndedLive: LiveData<Boolean> = meetingEnded
    private val breakoutTransitionLive: LiveData<Boolean> = breakoutTransition
    private val entryAllowedLive: LiveData<Boolean> = entryAllowed

    /**
     * The last settings event seen, used by updateSettingsSnapshot to detect a change of the
     * active flag. It is also set from the settings cache whenever the record map is rebuilt.
     */
    private var settingsSnapshot: ILiveTranscriptionSettingsEventData? = null
    /**
     * Set when visibility turns on while the controller cache is empty. The next TOP history page
     * clears it and rebuilds the record map.
     */
    private var awaitingHistory = false
    /**
     * Starts true and is only ever set to false, through setNeverStartTranscript. Once a start, a
     * running status or an empty-cache load is seen, it stays false. It gates canStart and the
     * transcript entry.
     */
    private var neverStartTranscript = true

    /**
     * Reduces the settings history to alternating toggles. Leading active events are skipped, the
     * first inactive one is kept, and after that only events whose active flag differs from the
     * last kept one are added. Example: active, inactive, inactive, active, active, inactive
     * yields the inactive at index 1, the active at index 3 and the inactive at index 5. Empty
     * input, or input with only active events, gives an empty list.
     */
    private fun filterSettings(list: List<ILiveTranscriptionSettingsEventData>): List<ILiveTranscriptionSettingsEventData> {
        val filterList = mutableListOf<ILiveTranscriptionSettingsEventData>()
        for (data in list) {
            if (filterList.isEmpty() && !data.transcriptionActive) {
                filterList.add(data)
            } else if (filterList.isNotEmpty() && filterList.last().transcriptionActive != data.transcriptionActive) {
                filterList.add(data)
            }
        }
        return filterList
    }

    /**
     * Replays filtered toggles to build a fresh record map. Each pause attaches a new record to
     * the phrase found for its timestamp, and each resume sets the end time of the record opened
     * by the preceding pause. The replay runs on the Default dispatcher.
     */
    private suspend fun generateOperateRecordMap(list: List<ILiveTranscriptionSettingsEventData>): MutableMap<String, MutableList<TranscriptRecordBean>> {
        val map = mutableMapOf<String, MutableList<TranscriptRecordBean>>()
        // Read once before the loop. The final pause is matched against this size, which ties it
        // to the newest phrase.
        val size = transcriptListLive.value?.size ?: 0
        var currentBean: TranscriptRecordBean? = null
        // Each search starts from the previous match, so later pauses only look at phrases from
        // that index on.
        var currentSearchIndex = 0
        withContext(Dispatchers.Default) {
            list.forEachIndexed { pos, data ->
                if (data.transcriptionActive) {
                    // RESUME
                    currentBean?.run {
                        // A resume with no open record, because no pause matched before it,
                        // changes nothing.
                        updateRecordEntry(this, data.eventTimestampMs, map)
                    }
                } else {
                    // PAUSE
                    val operateMatchResp =
                        matchTranscriptionRecord(
                            data,
                            size,
                            map,
                            pos == list.size - 1,
                            currentSearchIndex
                        )
                    // An unmatched pause leaves currentBean null. The following resume is then
                    // ignored, and the search index is kept.
                    currentBean = operateMatchResp.second
                    if (currentBean != null) {
                        currentSearchIndex = operateMatchResp.first
                    }
                }
            }
        }
        return map
    }

    /**
     * Any local participant change can alter host or moderator status, so role-dependent flags and
     * the panel state are recomputed here. canStart is not recomputed, since it reads the meeting
     * manager instead.
     */
    private val participantDelegate = object : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            updateHostOrModerator()
            updateDownloadCopy()
            updateVisibility()
            updateTranscriptPanelState()
        }
    }

    /**
     * NOBODY gives false, ALL gives true, and HOST gives the local participant's role. Null or any
     * other value falls through to true.
     */
    private fun isDownloadCopyAllowed(downloadCopy: ELiveTranscriptionDownloadCopy?): Boolean =
        when (downloadCopy) {
            ELiveTranscriptionDownloadCopy.NOBODY -> false
            ELiveTranscriptionDownloadCopy.ALL -> true
            ELiveTranscriptionDownloadCopy.HOST -> isHostOrModerator()
            else -> {
                true
            }
        }

    /**
     * Reads the local participant's own flags; a missing controller or participant counts as
     * neither. isHostOrModeratorForMeeting reads the meeting manager instead, and the two checks
     * feed different LiveData.
     */
    private fun isHostOrModerator(): Boolean =
        localParticipantUiController?.participant?.isModerator == true || localParticipantUiController?.participant?.isHost == true

    /**
     * Unlike download/copy, null or any unlisted value hides the transcript.
     */
    private fun isVisibleToTranscript(info: ELiveTranscriptionVisibility?): Boolean =
        when (info) {
            ELiveTranscriptionVisibility.ALL -> true
            ELiveTranscriptionVisibility.HOST -> isHostOrModerator()
            else -> false
        }

    /**
     * The result arrives asynchronously through onUpdateHistory.
     */
    private fun requestHistory() {
        liveTranscriptionUiController?.getHistory(HISTORY_PAGE_SIZE)
    }

    /**
     * Rebuilds recordMap from the controller's whole settings cache. settingsSnapshot becomes the
     * last cached event, or null when the cache is empty. Nothing happens when the cache itself is
     * null.
     */
    private fun resetRecord() {
        liveTranscriptionUiController?.settingsCache?.run {
            val cache = this.takeIf { it.isNotEmpty() }
            settingsSnapshot = cache?.last()
            val filterList = filterSettings(this)
            CoroutineScope(Dispatchers.Unconfined).launch {
                recordMap.value = generateOperateRecordMap(filterList)
            }
        }
    }

    /**
     * Assigns only when the result differs from the current value, so observers get no repeated
     * emissions. The initial null value always differs, so the first call publishes.
     */
    private fun updateDownloadCopy() {
        val allowed = isDownloadCopyAllowed(
            liveTranscriptionUiController?.currentSettings?.transcriptDownloadAndCopy
        )
        downloadCopyAllowed.value.let {
            if (it != allowed) {
                downloadCopyAllowed.value = allowed
            }
        }
    }

    /**
     * If toggle the transcript on/off when there are transcripts, record them.
     */
    private fun updateSettingsSnapshot(newSnapshot: ILiveTranscriptionSettingsEventData?) {
        // A null snapshot on one side differs from a Boolean flag on the other. While
        // transcriptList is empty, the stored snapshot stays unchanged, so the same toggle is
        // detected again once phrases exist.
        val currentSnapshot = settingsSnapshot

        if (currentSnapshot?.transcriptionActive != newSnapshot?.transcriptionActive) {
            transcriptList.value?.takeIf { it.isNotEmpty() }?.run {
                settingsSnapshot = newSnapshot
                newSnapshot?.run {
                    updateRecordMap(newSnapshot)
                }
            }
        }
    }

    private fun stopTranscript() {
        liveTranscriptionUiController?.stop()
    }

    /**
     * True only for a meeting host or moderator, according to the meeting manager, while
     * transcription is not active and has never been started.
     */
    fun updateCanStart() {
        val hostOrModerator = isHostOrModeratorForMeeting()
        val running = liveTranscriptionUiController?.currentSettings?.transcriptionActive == true

        canStart.value = hostOrModerator && !running && neverStartTranscript
    }

    /**
     * Recomputes canStart only on a real change.
     */
    private fun setNeverStartTranscript(value: Boolean) {
        if (neverStartTranscript != value) {
            neverStartTranscript = value
            updateCanStart()
        }
    }

    private fun isHostOrModeratorForMeeting(): Boolean {
        // Any of host, temporary moderator or local moderator qualifies. The nullable host and
        // local-moderator flags count only when they are true.
        return (RcvMeetingsManager.getInstance().isHost == true ||
            RcvMeetingsManager.getInstance().isTemporaryModerator ||
            RcvMeetingsManager.getInstance().isLocalModerator == true)
    }

    /**
     * Attaches a live toggle to the newest phrase in transcriptList: a pause adds a record with
     * the event time, and a resume closes the last record under that phrase's key. Example: the
     * newest phrase from modelId m with timestamp 1000 gives key m1000. A pause at 1500 adds a
     * record starting at 1500, and a resume at 1800 sets its end to 1800.
     */
    private fun updateRecordMap(newSnapshot: ILiveTranscriptionSettingsEventData) {
        val transcriptList = transcriptListLive.value
        if (transcriptList.isNullOrEmpty()) {
            Logger2.info(TAG, "(TranscriptViewModel.kt:358) updateRecordMap The transcript list is null or empty")
            return
        }
        val transcription = transcriptList.last()
        val participant = transcription.participant
        if (participant == null) {
            Logger2.info(TAG, "(TranscriptViewModel.kt:364) updateRecordMap The participant is null")
            return
        }
        val key = "${participant.modelId}${transcription.phraseId.timestampMs}"
        // The existing map is modified and reassigned, so observers receive the same map object
        // again.
        val map = recordMap.value ?: mutableMapOf()
        val value = recordMap.value?.get(key) ?: mutableListOf()

        // If a new phrase arrived between pause and resume, the key differs and the resume finds
        // an empty list. In that case only an empty entry is stored for the new key.
        if (!newSnapshot.transcriptionActive) {
            // PAUSE
            value.add(TranscriptRecordBean(key, newSnapshot.eventTimestampMs, true))
        } else if (value.isNotEmpty()) {
            // RESUME
            value.last().endTime = newSnapshot.eventTimestampMs
        }

        map[key] = value
        recordMap.value = map
        // Emitted on every call that gets this far, even when only an empty entry was stored.
        recordMapUpdated.value = true
    }

    /**
     * Closes the last record under the bean's key and does nothing if that key has no records. It
     * is used only while replaying settings in generateOperateRecordMap.
     */
    private fun updateRecordEntry(
        bean: TranscriptRecordBean,
        timestamp: Long,
        map: MutableMap<String, MutableList<TranscriptRecordBean>>
    ) {
        val key = bean.key
        val value = map[key]
        if (!value.isNullOrEmpty()) {
            val last = value.last()
            last.endTime = timestamp
            map[key] = value
        }
    }

    /**
     * A missing controller or missing settings reads as inactive; updateTranscriptionAllowed below
     * treats them the same way.
     */
    private fun updateTranscriptActive() {
        transcriptActive.value = liveTranscriptionUiController?.currentSettings?.transcriptionActive == true
    }

    private fun updateTranscriptionAllowed() {
        transcriptionAllowed.value = liveTranscriptionUiController?.currentSettings?.transcriptionAllowed == true
    }

    /**
     * Only moves the flag to false; a stopped transcription does not restore it.
     */
    private fun checkRunning() {
        if (liveTranscriptionUiController?.currentSettings?.transcriptionRunning == true) {
            setNeverStartTranscript(false)
        }
    }

    /**
     * TOP prepends an older page and publishes it, re-checks the snapshot, and rebuilds the record
     * map only if a visibility change was waiting for history. BOTTOM appends and always rebuilds.
     * Any other type replaces the list with the controller's cache and rebuilds. If transcriptList
     * has no value, TOP still publishes historyUpdate even though nothing was added.
     */
    private fun handleUpdateHistory(cache: List<ILiveTranscriptionEventData>?, type: ELiveTranscriptionUpdateHistoryType) {
        when (type) {
            ELiveTranscriptionUpdateHistoryType.TOP -> {
                cache?.run {
                    transcriptList.value?.addAll(0, this)
                    historyUpdate.value = Pair(this, ELiveTranscriptionUpdateHistoryType.TOP)
                }
                val settings = liveTranscriptionUiController?.currentSettings
                updateSettingsSnapshot(settings)
                if (awaitingHistory) {
                    awaitingHistory = false
                    resetRecord()
                }
            }
            ELiveTranscriptionUpdateHistoryType.BOTTOM -> {
                // A BOTTOM callback with a null page exits before anything is published.
                if (cache == null) return
                transcriptList.value?.addAll(cache)
                historyUpdate.value = Pair(cache, ELiveTranscriptionUpdateHistoryType.BOTTOM)
                resetRecord()
            }
            else -> {
                transcriptList.value = liveTranscriptionUiController?.cache ?: ArrayList()
                resetRecord()
            }
        }
    }

    /**
     * Finds the phrase a pause belongs to and adds a record for it to map. The last pause uses
     * size directly; the others binary-search from currentIndex. An index equal to size means the
     * pause came after every phrase, so it steps back to the last phrase and marks the record with
     * true. Example: with timestamps 100, 200, 300, a pause at 250 matches index 2 with false, and
     * a pause at 350 gives 3, then index 2 with true. Returns the index used and the new record,
     * or NOT_FOUND and null.
     */
    private fun matchTranscriptionRecord(
        newSnapshot: ILiveTranscriptionSettingsEventData,
        size: Int,
        map: MutableMap<String, MutableList<TranscriptRecordBean>>,
        isLast: Boolean,
        currentIndex: Int
    ): Pair<Int, TranscriptRecordBean?> {
        var result: TranscriptRecordBean? = null
        val transcriptIndex =
            if (isLast)
                size
            else
                binarySearchMatchTranscription(
                    start = currentIndex,
                    settingsEventData = newSnapshot
                )
        var latestIndex = transcriptIndex
        if (transcriptIndex != NOT_FOUND) {
            val matchLatest = transcriptIndex == size
            if (matchLatest) {
                latestIndex--
            }
            val transcription = transcriptListLive.value?.get(latestIndex)
            val participant = transcription?.participant
            // A phrase without a participant gets no record, but its index is still returned.
            if (transcription != null && participant != null) {
                val key = "${participant.modelId}${transcription.phraseId.timestampMs}"
                val entry = map[key] ?: mutableListOf()

                val newRecord = TranscriptRecordBean(key, newSnapshot.eventTimestampMs, matchLatest)
                result = newRecord
                entry.add(newRecord)
                map[key] = entry
            }
        }

        return Pair(latestIndex, result)
    }

    /**
     * Publishes the visibility computed from current settings on every call. Only a change from an
     * explicit false to visible, with an empty controller cache, triggers a history request; the
     * initial null value does not.
     */
    private fun updateVisibility() {
        val visibility = liveTranscriptionUiController?.currentSettings?.transcriptVisibility
        val visible = isVisibleToTranscript(visibility)
        if (transcriptVisible.value == false && visible) {
            val skip = liveTranscriptionUiController?.cache.isNullOrEmpty()
            if (skip) {
                awaitingHistory = true
                requestHistory()
            }
        }
        transcriptVisible.value = visible
    }

    // Start inclusive with eventTimeMs equals transcript phraseId's timestampMs
    private fun binarySearchMatchTranscription(
        start: Int,
        settingsEventData: ILiveTranscriptionSettingsEventData
    ): Int {
        // Returns the first index whose phrase timestamp is at least the event time, provided the
        // phrase before it is earlier. It returns size when the probe reaches the last index still
        // below the event time, and NOT_FOUND for an empty list or when no such boundary is found
        // from start on. Example: with timestamps 100, 200, 300 and start 0, event 200 gives 1 and
        // event 350 gives 3. With start 2 and event 50, the phrase at index 1 is not earlier, so
        // NOT_FOUND is returned.
        val transcriptList = transcriptListLive.value
        val timestampMs = settingsEventData.eventTimestampMs

        if (transcriptList.isNullOrEmpty()) {
            Logger2.info(TAG, "(TranscriptViewModel.kt:487) binarySearchMatchTranscription The transcript list is null or empty")
            return NOT_FOUND
        }
        var left = start
        var right = transcriptList.size - 1

        while (left <= right) {
            val mid = left + (right - left) / 2
            val current = transcriptList[mid]
            if (current.phraseId.timestampMs >= timestampMs) {
                right = mid - 1
                val previous = transcriptList.getOrNull(right)
                // The boundary check reads the element just before mid even when it lies below
                // start. Index 0 has no predecessor, so it is accepted directly.
                if (mid == 0 || (previous != null && previous.phraseId.timestampMs < timestampMs)) {
                    return mid
                }
            } else {
                // With ascending timestamps, reaching the last index with an earlier timestamp
                // means every phrase in range precedes the event.
                if (mid == transcriptList.size - 1) {
                    return transcriptList.size
                } else {
                    left = mid + 1
                }
            }
        }
        return NOT_FOUND
    }

    /**
     * Each getter returns the same LiveData instance for the life of the view model.
     */
    fun getLatestTranscript(): LiveData<ILiveTranscriptionEventData> = latestTranscriptLive

    fun getPanelState(): LiveData<Int> = panelStateLive

    fun getBreakoutTransition(): LiveData<Boolean> = breakoutTransitionLive

    fun getHistoryUpdate(): LiveData<Pair<List<ILiveTranscriptionEventData>, ELiveTranscriptionUpdateHistoryType>> = historyUpdateLive

    fun getMeetingEnded(): LiveData<Boolean> = meetingEndedLive

    fun getRecordMap(): LiveData<MutableMap<String, MutableList<TranscriptRecordBean>>> = recordMapLive

    fun getNotConnected(): LiveData<Boolean> = notConnectedLive

    fun getRecordMapUpdated(): LiveData<Boolean> = recordMapUpdatedLive

    fun getStartStop(): LiveData<Boolean> = startStopLive

    fun getResumed(): LiveData<Boolean> = resumedLive

    fun getTranscriptList(): LiveData<MutableList<ILiveTranscriptionEventData>> = transcriptListLive

    fun getPhraseUpdate(): LiveData<Pair<Int, ILiveTranscriptionEventData>> = phraseUpdateLive

    fun getHostOrModerator(): LiveData<Boolean> = hostOrModeratorLive

    fun getCanStart(): LiveData<Boolean> = canStartLive

    fun getTranscriptActive(): LiveData<Boolean> = transcriptActiveLive

    fun getTranscriptionAllowed(): LiveData<Boolean> = transcriptionAllowedLive

    fun getEntryAllowed(): LiveData<Boolean> = entryAllowedLive

    fun getTranscriptVisible(): MutableLiveData<Boolean> = transcriptVisibleLive

    fun getDownloadCopyAllowed(): LiveData<Boolean> = downloadCopyAllowedLive

    /**
     * Mutates and returns the same model. hasTranscript stays false until updateEntryAllowed has
     * set a value.
     */
    fun applyTranscriptState(model: CaptionSettingsMenuModel): CaptionSettingsMenuModel {
        model.hasTranscript = entryAllowed.value ?: false
        return model
    }

    /**
     * When not connected, it only re-publishes the current active flag through startStop, and
     * nothing at all when settings are missing. Otherwise it toggles: an active transcription is
     * stopped with resumed false, and an inactive one is started with resumed true.
     */
    fun handleTranscriptOperateClick() {
        if (liveTranscriptionUiController?.connectStatus != ELiveTranscriptionConnectStatus.CONNECTED) {
            liveTranscriptionUiController?.currentSettings?.run {
                startStop.value = transcriptionActive
            }
            Logger2.info(
                TAG,
                "(TranscriptViewModel.kt:216) handleTranscriptOperateClick Live transcription is not connected."
            )
            return
        }

        if (liveTranscriptionUiController?.currentSettings?.transcriptionActive == true) {
            MeetingAnalytics.trackPauseResume("pause")
            resumed.value = false
            stopTranscript()
            InMeetingLogger.logContactInfo("in transcriptFragment")
        } else {
            MeetingAnalytics.trackPauseResume("resume")
            resumed.value = true
            // startTranscript checks the connection again and marks the transcript as started.
            startTranscript()
            InMeetingLogger.logBridgeInfo("in transcriptFragment")
        }
    }

    /**
     * Returns false until the controller reports all three values. After that, transcription must
     * be allowed, plus one of these: isAllowLiveTranscriptionWithLD together with meeting host or
     * moderator, an active transcription, or a transcription started earlier. Example: allowed,
     * not active, flag off, but started earlier gives true; not allowed gives false regardless.
     */
    fun hasTranscriptEntry(): Boolean {
        val isLdOn = liveTranscriptionUiController?.isAllowLiveTranscriptionWithLD
        val isAllowed = liveTranscriptionUiController?.currentSettings?.transcriptionAllowed
        val isActive = liveTranscriptionUiController?.currentSettings?.transcriptionActive

        if (isLdOn == null || isAllowed == null || isActive == null) {
            Logger2.info(TAG, "(TranscriptViewModel.kt:581) hasTranscriptEntry transcriptUiController is not ready.")
            return false
        }

        val isHostOrModerator = isHostOrModeratorForMeeting()
        val isEntryAllowed = isLdOn && isHostOrModerator

        val message = "isLdOn:$isLdOn, " +
            "isAllowed:$isAllowed, " +
            "isActive:$isActive, " +
            "isHostOrModerator:$isHostOrModerator, " +
            "isNeverStartTranscript:$neverStartTranscript"

        Logger2.info(TAG, "(TranscriptViewModel.kt:588) hasTranscriptEntry $message")

        return isAllowed && (isEntryAllowed || isActive || !neverStartTranscript)
    }

    /**
     * Refreshes visibility, then loads from the controller's cache. With an empty cache, it marks
     * the transcript as started, publishes an empty list and requests history. With phrases but no
     * settings, it publishes the phrases and requests history. Otherwise it also rebuilds the
     * record map, and transcriptActive is refreshed only on that last path.
     */
    fun loadAllTranscript() {
        updateVisibility()
        val cache = liveTranscriptionUiController?.cache
        val settingsCache = liveTranscriptionUiController?.settingsCache

        if (cache.isNullOrEmpty()) {
            Logger2.info(
                TAG,
                "(TranscriptViewModel.kt:178) loadAllTranscript The cache list is null or empty."
            )
            setNeverStartTranscript(false)
            transcriptList.value = ArrayList()
            requestHistory()
            return
        } else {
            transcriptList.value = cache
            if (settingsCache.isNullOrEmpty()) {
                Logger2.info(
                    TAG,
                    "(TranscriptViewModel.kt:186) loadAllTranscript The setting list is null or empty."
                )
                requestHistory()
                return
            }
            settingsSnapshot = settingsCache.last()
            val filterList = filterSettings(settingsCache)
            // The history request is issued after the map is assigned, so the map first reflects
            // the cached phrases. A later BOTTOM page, or a TOP page while awaitingHistory is set,
            // rebuilds it.
            CoroutineScope(Dispatchers.Unconfined).launch {
                recordMap.value = generateOperateRecordMap(filterList)
                requestHistory()
            }
        }
        updateTranscriptActive()
    }

    /**
     * Requests a page anchored on the first phrase held. When disconnected, or when nothing is
     * held, it emits notConnected instead of requesting.
     */
    fun loadPreviousHistory() {
        val list = transcriptListLive.value

        val transcriptUiController = liveTranscriptionUiController
        if (transcriptUiController?.connectStatus != ELiveTranscriptionConnectStatus.CONNECTED ||
            list.isNullOrEmpty()
        ) {
            notConnected.value = true
            return
        }
        transcriptUiController?.getHistoryWithPhraseId(list.first().phraseId, HISTORY_PAGE_SIZE)
    }

    /**
     * Tracked only for a non-empty entry name. The caption flag is false when no caption
     * controller exists.
     */
    fun trackTranscriptEntry(viewEntry: String) {
        val closedCaptionsIsEnable = activeMeetingUiController?.closedCaptionsUiController?.closedCaptionsIsEnable() ?: false
        if (viewEntry.isNotEmpty()) {
            MeetingAnalytics.trackStartLiveTranscription(
                viewEntry,
                closedCaptionsIsEnable
            )
        }
    }

    /**
     * Without a connection, it emits false on startStop and returns. Otherwise it starts
     * transcription and clears neverStartTranscript, which also recomputes canStart.
     */
    fun startTranscript() {
        if (liveTranscriptionUiController?.connectStatus != ELiveTranscriptionConnectStatus.CONNECTED) {
            startStop.value = false
            Logger2.info(
                TAG,
                "(TranscriptViewModel.kt:336) startTranscript Live transcription is not connected."
            )
            return
        }

        liveTranscriptionUiController?.start()
        setNeverStartTranscript(false)
    }

    /**
     * Hidden whenever current settings do not make the transcript visible. Otherwise, empty or
     * content depends on the controller's cache, not on transcriptList.
     */
    fun updateTranscriptPanelState() {
        val visibility = liveTranscriptionUiController?.currentSettings?.transcriptVisibility
        val state = if (!isVisibleToTranscript(visibility)) {
            PANEL_STATE_HIDDEN
        } else {
            if (liveTranscriptionUiController?.cache.isNullOrEmpty()) PANEL_STATE_EMPTY else PANEL_STATE_CONTENT
        }

        panelState.value = state
    }

    /**
     * Once the entry is allowed and a transcription has been started, it stays allowed without a
     * recheck; otherwise it is recomputed from hasTranscriptEntry.
     */
    fun updateEntryAllowed() {
        if (entryAllowed.value == true && !neverStartTranscript) {
            entryAllowed.value = true
        } else {
            val hasEntry = hasTranscriptEntry()
            entryAllowed.value = hasEntry
        }
    }

    /**
     * Uses the local participant's flags, not the meeting manager.
     */
    fun updateHostOrModerator() {
        hostOrModerator.value = isHostOrModerator()
    }

    private val transcriptDelegate = object : ILiveTranscriptionDelegate() {
        override fun onUpdateHistory(
            currentList: ArrayList<ILiveTranscriptionEventData>?,
            type: ELiveTranscriptionUpdateHistoryType?
        ) {
            Logger2.debug(TAG, "(TranscriptViewModel.kt:146) onUpdateHistory currentList size = ${transcriptList.value?.size} history size = ${currentList?.size} type = $type")

            // Each history callback emits true on notConnected before the checks below, including
            // for a null type.
            notConnected.value = true
            when {
                type == null -> {
                    Logger2.info(
                        TAG,
                        "(TranscriptViewModel.kt:152) onUpdateHistory The history type is null."
                    )
                    return
                }
                (currentList == null || currentList.isEmpty()) && type != ELiveTranscriptionUpdateHistoryType.RELOAD -> {
                    Logger2.info(
                        TAG,
                        "(TranscriptViewModel.kt:154) onUpdateHistory The history list is null or empty."
                    )
                }
                else -> {
                    handleUpdateHistory(currentList, type)
                }
            }
        }

        override fun onUpdateSettings(settings: ILiveTranscriptionSettingsEventData?) {
            // The snapshot is compared before any other update runs. checkRunning comes before
            // updateCanStart, and visibility is refreshed before the panel state that reads the
            // same settings.
            updateSettingsSnapshot(settings)
            checkRunning()
            updateTranscriptActive()
            updateVisibility()
            updateDownloadCopy()
            updateTranscriptionAllowed()
            updateTranscriptPanelState()
            updateCanStart()
            Logger2.info(TAG, "(TranscriptViewModel.kt:113) onUpdateSettings Setting is null: ${liveTranscriptionUiController?.currentSettings == null}")
        }

        override fun onUpdateTranscription(
            transcription: ILiveTranscriptionEventData?,
            type: ELiveTranscriptionUpdateType?
        ) {
            // Null events and unlisted types are ignored.
            transcription ?: return
            when (type) {
                ELiveTranscriptionUpdateType.NEW -> {
                    // NEW appends to the list and publishes only the new phrase.
                    transcriptList.value?.add(transcription)
                    latestTranscript.value = transcription
                }
                ELiveTranscriptionUpdateType.UPDATE -> {
                    // Scans the whole list and emits one phraseUpdate for each entry with the same
                    // phrase timestamp and participant pid. When there are duplicates, each gets
                    // an emission, and the last one holds the LiveData value.
                    transcriptList.value?.forEachIndexed { index, data ->
                        if (transcription.phraseId.timestampMs == data.phraseId.timestampMs &&
                            data.participant?.pid == transcription.participant?.pid
                        ) {
                            phraseUpdate.value = Pair(index, transcription)
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    init {
        // Property initializers run in declaration order, so both delegates already exist here.
        // Panel state and entryAllowed are not computed during init; they wait for the public
        // update methods.
        liveTranscriptionUiController?.addDelegate(transcriptDelegate)
        localParticipantUiController?.addDelegate(participantDelegate)

        checkRunning()
        updateTranscriptActive()
        updateHostOrModerator()
        updateVisibility()
        updateDownloadCopy()
        updateTranscriptionAllowed()
        updateCanStart()
    }

    override fun onCleared() {
        // Delegates are removed before the controllers are destroyed: the transcription controller
        // first, then the meeting controller.
        liveTranscriptionUiController?.removeDelegate(transcriptDelegate)
        localParticipantUiController?.removeDelegate(participantDelegate)
        liveTranscriptionUiController?.destroy()
        activeMeetingUiController?.onDestroy()
        super.onCleared()
    }

    class ViewModelFactory(private val meetingId: String) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds TranscriptViewModel2 for the given meeting id; the
         * unchecked cast holds only when that class is requested.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return TranscriptViewModel2(meetingId) as T
        }
    }

    /**
     * Inner class, so it writes this view model's meetingEnded and breakoutTransition directly.
     */
    inner class ActiveMeetingListener : IActiveMeetingDelegate() {
        override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, meetingError: IMeetingError?) {
            // The start of a breakout transition is reported both as a transition and as a meeting
            // end.
            if (type == EBreakoutRoomsEventType.TRANSITION_BEGIN) {
                breakoutTransition.value = true
                meetingEnded.value = true
            }
        }

        override fun onEndPlayWelcomePrompt() {}

        override fun onError(meetingError: IMeetingError?, controller: IActiveMeetingUiController?) {
            // A null error is ignored. Any non-null error is logged, but only one whose type is
            // not STATUS_OK ends the meeting.
            if (meetingError != null) {
                Logger2.error(TAG, "(TranscriptViewModel.kt:651) onError Transcript page listen to meeting end get error")
                if (meetingError.type() != MeetingErrorType.STATUS_OK) {
                    meetingEnded.value = true
                }
            }
        }

        override fun onMeetingEnded(meetingError: IMeetingError?, controller: IActiveMeetingUiController?) {
            // Ends the meeting regardless of the error passed.
            meetingEnded.value = true
        }

        override fun onMeetingRequirePassword(needPassword: Boolean, invalidPassword: Boolean) {}

        override fun onMeetingStatusChange(status: ActiveMeetingStatus) {}

        override fun onUpdate(controller: IActiveMeetingUiController?) {}
    }
}
