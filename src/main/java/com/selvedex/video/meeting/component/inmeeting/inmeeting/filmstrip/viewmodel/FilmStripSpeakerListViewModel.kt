/*
 * Bridges the active meeting's film strip controller to LiveData for the UI. At construction it
 * registers SpeakerListDelegate with the controller and seeds speakerListViewModelLiveData, and
 * each later emission of that LiveData recomputes the page count into pageInfoLiveData. Structural
 * list changes replace the list value, while UPDATE changes and per-participant callbacks go to
 * participantLiveData. After each change batch or list update, active or ringing participants get
 * participantDelegate and participantMediaDelegate attached to their controllers, remembered by
 * modelId so onCleared can detach them. Values are written with setValue, so the delegate
 * callbacks must arrive on the main thread.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantMediaDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IRoomSpeakerListDelegate
import com.selvedex.core.rcv.ISpeakerListViewModel
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.extensions.getActiveOrRingingParticipants

class FilmStripSpeakerListViewModel : ViewModel() {
    /**
     * Both controllers are captured once at construction; with no active meeting they are null and
     * every call made through them does nothing.
     */
    private val activeMeetingUiController = RcvMeetingsManager.getInstance().activeMeetingUiController
    private val filmStripUiController = activeMeetingUiController?.filmStripUiController
    /**
     * Keyed by participant modelId. It holds each speaker controller this model has attached
     * delegates to, so onCleared can remove them. A later bind for the same id replaces the entry.
     */
    private val participantControllers: MutableMap<Long, IParticipantUiController> = mutableMapOf()
    private val participantMediaDelegate = ParticipantMediaDelegate()

    private val speakerListViewModelLiveData = MutableLiveData<ISpeakerListViewModel?>()
    private val participantLiveData = MutableLiveData<IParticipant?>()
    private val mediaStatsLiveData = MutableLiveData<IParticipant?>()
    /**
     * Fed only by updatePageCount, which skips emitting when neither number has changed.
     */
    private val pageInfoLiveData = MediatorLiveData<Pair<Int, Int>>() // pageSize, pageCount
    private val currentPageIndexLiveData = MutableLiveData<Int>()

    private val speakerListDelegate = SpeakerListDelegate()
    private val participantDelegate = ParticipantDelegate()
    /**
     * Used as the divisor for the page count, so it must stay above zero. It is 3 until
     * setPageSize is called.
     */
    private var pageSize = 3

    val speakerListLiveData: LiveData<ISpeakerListViewModel?>
        get() = speakerListViewModelLiveData

    val participantLiveDataExposed: LiveData<IParticipant?>
        get() = participantLiveData

    val mediaStatsLiveDataExposed: LiveData<IParticipant?>
        get() = mediaStatsLiveData

    val pageInfoLiveDataExposed: LiveData<Pair<Int, Int>>
        get() = pageInfoLiveData

    val currentPageIndexLiveDataExposed: LiveData<Int>
        get() = currentPageIndexLiveData

    init {
        filmStripUiController?.setDelegate(speakerListDelegate)
        // Seeded before the mediator source is added, so the first page count comes from whatever
        // list the controller already holds once pageInfoLiveData gets an active observer.
        speakerListViewModelLiveData.value = filmStripUiController?.speakerListViewModel
        observeSpeakerListChanges()
    }

    /**
     * Detaches the list delegate and every participant delegate pair, so the controllers stop
     * calling into a cleared model.
     */
    override fun onCleared() {
        filmStripUiController?.setDelegate(null)
        participantControllers.values.forEach {
            it.removeDelegate(participantDelegate)
            it.removeMediaDelegate(participantMediaDelegate)
        }
        super.onCleared()
    }

    fun load() = filmStripUiController?.load()

    fun setCurrentSelectedPageIndex(newPageIndex: Int) {
        Logger2.info(TAG, "(FilmStripSpeakerListViewModel.kt:94) setCurrentSelectedPageIndex Current page index: $newPageIndex")
        currentPageIndexLiveData.value = newPageIndex
    }

    /**
     * Only stores the new size. The page count is recomputed on the next speaker list emission,
     * not here.
     */
    fun setPageSize(pageSize: Int) {
        filmStripUiController?.setPageSize(pageSize)
        this.pageSize = pageSize
    }

    private fun observeSpeakerListChanges() {
        // The emitted value itself is ignored; updatePageCount reads totalCount from the
        // controller's current list.
        pageInfoLiveData.addSource(speakerListViewModelLiveData) { updatePageCount() }
    }

    private fun updatePageCount() {
        val totalCount = filmStripUiController?.speakerListViewModel?.totalCount() ?: 0
        // This is ceiling division, with an empty list counted as one page. 7 speakers at page
        // size 3 give 7 / 3 + 1 = 3 pages, 6 give exactly 2, and 0 give 1.
        val pageCount = if (totalCount == 0) {
            1
        } else {
            if (totalCount % pageSize == 0) totalCount / pageSize else totalCount / pageSize + 1
        }

        if (pageInfoLiveData.value?.second == pageCount && pageInfoLiveData.value?.first == pageSize) {
            // no need to update
            return
        }

        pageInfoLiveData.value = Pair(pageSize, pageCount)
    }

    private fun bindParticipants(speakerList: ISpeakerListViewModel) {
        // Only active or ringing participants are bound. A participant whose modelId has no
        // speaker controller is skipped and not recorded.
        for (participant in speakerList.getActiveOrRingingParticipants()) {
            activeMeetingUiController?.getSpeakerUiController(participant.modelId)?.let { controller ->
                controller.addDelegate(participantDelegate)
                controller.addMediaDelegate(participantMediaDelegate)
                participantControllers[participant.modelId] = controller
            }
        }
    }

    /**
     * Registers speakerListDelegate with the film strip controller again, making the same call
     * init makes.
     */
    fun restoreDelegate() {
        filmStripUiController?.setDelegate(speakerListDelegate)
    }

    companion object {
        private const val TAG = "FilmStripSpeakerListViewModel"
    }

    /**
     * Turns film strip list callbacks into LiveData writes. The willChangeData, active count, page
     * count and page index callbacks are not acted on.
     */
    inner class SpeakerListDelegate : IRoomSpeakerListDelegate() {
        override fun willChangeData(speakers: ISpeakerListViewModel?) {
        }

        override fun didChangeData(
            speakerList: ISpeakerListViewModel?,
            participant: IParticipant?,
            oldIndex: Long,
            type: DataChangeType?,
            newIndex: Long
        ) {
            // An UPDATE change refreshes only that one participant. Any other change type,
            // including null, republishes the whole list and so triggers a new page count.
            if (type == DataChangeType.UPDATE) {
                participant?.let { participantLiveData.value = it }
            } else {
                speakerListViewModelLiveData.value = speakerList
            }
        }

        override fun endChangeData(speakerList: ISpeakerListViewModel?) {
            // Binding runs once per change batch, not once per didChangeData call.
            speakerList?.let { bindParticipants(it) }
        }

        override fun onActiveCountChange(activeCount: Int) {
        }

        override fun onPageCountChanged(pageSize: Int) {
        }

        override fun onPageIndexChanged(pageIndex: Int) {

        }

        override fun onListUpdate(speakerList: ISpeakerListViewModel?) {
            // The list is published before binding, so observers see it even when no participant
            // controller is found.
            speakerListViewModelLiveData.value = speakerList
            speakerList?.let {
                bindParticipants(it)
            }
        }
    }

    inner class ParticipantMediaDelegate : IParticipantMediaDelegate() {
        override fun onParticipantMediaStatsUpdate(participant: IParticipant?) {
            // The preference is read on every stats callback, so changing it takes effect without
            // rebinding; while it is off, stats updates are dropped.
            val streamInfoOutputEnabled = AppSharedPreferences.instance.isRcvStreamInfoOutputEnable
            participant?.takeIf { streamInfoOutputEnabled }?.let { mediaStatsLiveData.value = it }
        }
    }

    inner class ParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            // Shares participantLiveData with UPDATE list changes, so observers cannot tell which
            // path produced a value.
            participant?.let { participantLiveData.value = it }
        }
    }
}
