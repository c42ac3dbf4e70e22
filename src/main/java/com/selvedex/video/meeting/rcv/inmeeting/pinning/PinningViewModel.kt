/*
 * Mirrors the meeting's speaker-pinning state for the UI and records pin statistics. A delegate
 * registered with the pinning controller in init, and removed in onCleared, pushes each pin-list
 * update into LiveData. pinSpeaker and unpinSpeaker forward to the same controller and update
 * counters and per-participant pin start times. The layout, page and screen-sharing fields are
 * plain values that the view sets and reads back. With no active UI controller, controller is null
 * and each call to it is skipped, while the local counters still change.
 */
package com.selvedex.video.meeting.rcv.inmeeting.pinning

import android.content.Context
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.ISpeakerPinningDelegate
import com.selvedex.core.rcv.PinListUpdateReason
import com.selvedex.core.rcv.RcvLayoutType
import com.selvedex.settings.base.DevicePerformanceLevel
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingDeviceSupportConfigs
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode

class PinningViewModel : ViewModel() {

    sealed class LayoutState {
        object GalleryLayoutState : LayoutState()
        object FilmStripLayoutState : LayoutState()
        object PinnedOnlyLayoutState : LayoutState()
        object NotSupportedLayoutState : LayoutState()
    }

    /**
     * Read once at construction, so a controller created later is not picked up.
     */
    private val controller =
        RcvMeetingsManager.getInstance().activeMeetingUiController?.speakerPinningUiController

    private val _pinnedSpeakers = MutableLiveData<ArrayList<IParticipant>>()
    val pinnedSpeakers: LiveData<ArrayList<IParticipant>> = _pinnedSpeakers
    private val _hasPinned = MutableLiveData<Boolean>()
    val hasPinned: LiveData<Boolean> = _hasPinned
    private val _pinnedCount = MutableLiveData<Int>()
    val pinnedCount: LiveData<Int> = _pinnedCount
    private val _pinUpdateReason = MutableLiveData<PinListUpdateReason>()
    val pinUpdateReason: LiveData<PinListUpdateReason> = _pinUpdateReason
    private val _participantUpdate = MutableLiveData<IParticipant?>()
    val participantUpdate: LiveData<IParticipant?> = _participantUpdate
    private val _speakerParticipant = MutableLiveData<IParticipant>()
    val speakerParticipant: LiveData<IParticipant> = _speakerParticipant

    var layoutState: LayoutState = LayoutState.GalleryLayoutState
        private set
    var currentLayout: RcvLayoutType? = null
        private set
    var currentLayoutMode: VideoLayoutMode? = null
        private set
    var pageIndex = 0
        private set
    var isScreenSharing = false
        private set
    var promptLayoutMode: VideoLayoutMode? = null
        private set

    var pinTimes = 0
        private set
    var unpinTimes = 0
        private set
    var avgPinTime = 0L
        private set
    var maxNumberOfPin = 0L
        private set
    var participantNumberWithMaxPin = 0L
        private set
    /**
     * Set by handleScreenSharing and recorded alongside each new pin maximum.
     */
    private var participantCount = 0
    private val startTime = SystemClock.elapsedRealtime()
    /**
     * Keyed by participant modelId; holds the elapsed time at which each currently pinned
     * participant was pinned.
     */
    private val pinStartTimes = HashMap<Long, Long>()
    private var totalPinTime = 0L

    val meetingDuration: Long
        get() = SystemClock.elapsedRealtime() - startTime

    private val pinningDelegate = object : ISpeakerPinningDelegate() {
        override fun onListUpdate(updatedPinList: ArrayList<IParticipant>?, updatedReason: PinListUpdateReason?, updatedCount: Int) {
            // A null list is treated as empty, so hasPinned becomes false.
            val list = updatedPinList ?: ArrayList()
            _pinnedSpeakers.value = list
            _hasPinned.value = list.isNotEmpty()
            _pinnedCount.value = updatedCount
            // Keeps the largest pin count seen and the participant count at that moment. For
            // example, counts 2, 4, 3 leave maxNumberOfPin at 4.
            if (updatedCount > maxNumberOfPin) {
                maxNumberOfPin = updatedCount.toLong()
                participantNumberWithMaxPin = participantCount.toLong()
            }
            // A null reason keeps the previous reason, which checkPinCapacity still compares
            // against.
            updatedReason?.let { _pinUpdateReason.value = it }
        }
    }

    init {
        controller?.addDelegate(pinningDelegate)
    }

    override fun onCleared() {
        controller?.removeDelegate(pinningDelegate)
        super.onCleared()
    }

    fun setCurrentLayout(layout: RcvLayoutType) {
        currentLayout = layout
    }

    fun setCurrentLayoutMode(mode: VideoLayoutMode) {
        currentLayoutMode = mode
    }

    fun updateLayoutState(state: LayoutState) {
        layoutState = state
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun pinSpeaker(participant: IParticipant) {
        // Pinning the same participant again overwrites its start time, so only the latest pin is
        // timed.
        pinTimes++
        pinStartTimes[participant.modelId] = SystemClock.elapsedRealtime()
        controller?.setParticipantPinned(participant)
        _speakerParticipant.value = participant
    }

    fun unpinSpeaker(participant: IParticipant) {
        // unpinTimes also counts unpins with no recorded start, and they lower the average at the
        // next timed unpin. For example, a timed 10 s unpin, an untimed one, then a timed 20 s one
        // give 30000 / 3 = 10000 ms.
        unpinTimes++
        pinStartTimes.remove(participant.modelId)?.let {
            totalPinTime += SystemClock.elapsedRealtime() - it
            avgPinTime = totalPinTime / unpinTimes
        }
        controller?.setParticipantUnpinned(participant)
        _participantUpdate.value = participant
    }

    fun whenPinnedSpeakersNotEmpty(block: (ArrayList<IParticipant>) -> Unit) {
        // Runs block only when a non-empty pin list has been received.
        _pinnedSpeakers.value?.takeIf { it.isNotEmpty() }?.let(block)
    }

    fun updateMaxPinningCount(context: Context) {
        val isHighEnd = MeetingDeviceSupportConfigs.deviceLevel == DevicePerformanceLevel.HIGH.ordinal
        // Six pins only on a high-end device where the resource flag is true; otherwise three.
        controller?.setMaxPinnedCount(if (ResourceUtils.getBoolean2(context) && isHighEnd) 6 else 3)
    }

    /**
     * After a pin of the given reason, hands the page that holds the last pinned speaker to
     * onPage, unless the view is hidden or keeps its current page.
     */
    fun checkPinCapacity(
        reason: PinListUpdateReason,
        isHidden: Boolean,
        keepPinnedSpeaker: Boolean,
        columnCount: Int,
        onPage: (Int) -> Unit
    ) {
        // Also returns when columnCount is not positive, which would divide by zero, or when the
        // last update had a different reason.
        if (isHidden || keepPinnedSpeaker || columnCount <= 0 || _pinUpdateReason.value != reason) return
        // The page index is zero-based: the last pin's index divided by the column count. For
        // example, 7 pinned with 3 columns gives (7 - 1) / 3 = page 2, and 0 pinned gives page 0.
        onPage(((_pinnedCount.value ?: 0) - 1).coerceAtLeast(0) / columnCount)
    }

    fun showPromptForUiMode(mode: VideoLayoutMode) {
        promptLayoutMode = mode
    }

    fun handleScreenSharing(sharing: Boolean, isVbgActive: Boolean, participantCount: Int) {
        // An active virtual background keeps isScreenSharing false even while sharing.
        isScreenSharing = sharing && !isVbgActive
        this.participantCount = participantCount
    }
}
