/*
 * Exposes a meeting's host gallery speaker list to the UI as LiveData. The constructor builds an
 * active meeting controller from the meeting id, registers a SpeakerListDelegate on its speaker
 * list controller and publishes the current list. Controller callbacks then flow through that
 * delegate: structural changes re-emit the whole list, UPDATE changes and per-speaker updates emit
 * a single participant, and active count changes re-read the meeting's participant count. After
 * each list change, the shared ParticipantDelegate is attached to every speaker's controller. Page
 * count is computed only when updatePageCount is called, from the controller's total and the local
 * pageSize.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.viewmodels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IRoomSpeakerListDelegate
import com.selvedex.core.rcv.IRoomsHostGallerySpeakerListUiController
import com.selvedex.core.rcv.ISpeakerListViewModel
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.ui.meetings.rcv.extensions.speakerParticipants
import com.selvedex.ui.meetings.rcv.inmeeting.ToneSettingsProvider

class SpeakerListViewModel(meetingId: String) : ViewModel(), LifecycleObserver {

    /**
     * Inner class, so its callbacks write into this ViewModel's LiveData; it is registered in init
     * and removed in onCleared.
     */
    private val speakerListDelegate = SpeakerListDelegate()
    /**
     * One instance is shared by every speaker's controller, so all per-speaker updates land in
     * participantLiveData.
     */
    private val participantDelegate = ParticipantDelegate()

    private val speakerListLiveData: MutableLiveData<ISpeakerListViewModel?> = MutableLiveData()
    private val pageCountLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * Fed from two paths: UPDATE changes in SpeakerListDelegate.didChangeData and
     * ParticipantDelegate.onParticipantUpdate.
     */
    private val participantLiveData: MutableLiveData<IParticipant?> = MutableLiveData()

    private val activeCountLiveData = MutableLiveData<Int>()

    /**
     * Used only by updatePageCount; setPageSize changes it together with the controller's page
     * size.
     */
    private var pageSize = 4

    /**
     * May be null; every use goes through a safe call, so with no controller the LiveData stay
     * unset and the actions do nothing.
     */
    private val activeMeetingUiController: IActiveMeetingUiController? =
        RcvUiFactory.createActiveMeetingUiController(meetingId)

    private val roomsHostGallerySpeakerListUiController: IRoomsHostGallerySpeakerListUiController? =
        activeMeetingUiController?.roomsHostGallerySpeakerListUiController

    /**
     * Needed because the ViewModel takes a meeting id; it returns a SpeakerListViewModel whatever
     * modelClass is requested.
     */
    class SpeakerListViewModelFactory(private val meetingId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SpeakerListViewModel(meetingId) as T
        }
    }

    /**
     * The delegate is registered before the initial list is read.
     */
    init {
        activeMeetingUiController?.setTonesSettings(ToneSettingsProvider())
        roomsHostGallerySpeakerListUiController?.setDelegate(speakerListDelegate)
        speakerListLiveData.value = roomsHostGallerySpeakerListUiController?.speakerListViewModel
    }

    override fun onCleared() {
        // Detaches the delegate so the controller stops calling into a cleared ViewModel.
        roomsHostGallerySpeakerListUiController?.setDelegate(null)
        super.onCleared()
    }

    fun setPageSize(pageSize: Int) {
        roomsHostGallerySpeakerListUiController?.setPageSize(pageSize)
        this.pageSize = pageSize
    }

    fun loadSpeakerList() = roomsHostGallerySpeakerListUiController?.load()

    fun getSpeakerList(): LiveData<ISpeakerListViewModel?> = speakerListLiveData

    fun getActiveCount(): LiveData<Int> = activeCountLiveData

    fun getParticipant(): LiveData<IParticipant?> = participantLiveData

    /**
     * Re-reads the controller's current list and re-emits it, notifying observers even if it is
     * the same object.
     */
    fun refreshSpeakerList() {
        speakerListLiveData.value = roomsHostGallerySpeakerListUiController?.speakerListViewModel
    }

    fun getPageCount(): LiveData<Int> = pageCountLiveData

    /**
     * A missing participantMedia or tapStreamId becomes an empty string here and in stopVideo.
     */
    fun startVideo(participant: IParticipant) {
        activeMeetingUiController?.startReceiveVideoStream(
            participant.participantMedia?.tapStreamId.orEmpty()
        )
    }

    fun stopVideo(participant: IParticipant) {
        activeMeetingUiController?.stopReceiveVideoStream(
            participant.participantMedia?.tapStreamId.orEmpty()
        )
    }

    /**
     * Pages are ceil(total / pageSize), plus one for a landing page: 10 speakers at 4 per page
     * give 3 pages, or 4 with a landing page; 8 give 2. A total of 0 yields 1 page, even with a
     * landing page.
     */
    fun updatePageCount(hasLandingPage: Boolean) {
        val totalSize = roomsHostGallerySpeakerListUiController?.speakerListViewModel?.totalCount()
            ?: 0
        // An empty list still shows one page
        var pageCount = 1
        if (totalSize != 0) {
            pageCount = if (totalSize % pageSize == 0) totalSize / pageSize else totalSize / pageSize + 1
            if (hasLandingPage) pageCount++
        }
        // Emits only on change so observers aren't re-notified with the same count.
        if (pageCountLiveData.value != pageCount) {
            pageCountLiveData.value = pageCount
        }
    }

    /**
     * Speakers whose controller can't be found by modelId are skipped.
     */
    private fun addParticipantDelegates(speakerListViewModel: ISpeakerListViewModel) {
        speakerListViewModel.speakerParticipants.forEach { participant ->
            activeMeetingUiController?.getSpeakerUiController(participant.modelId)
                ?.addDelegate(participantDelegate)
        }
    }

    inner class SpeakerListDelegate : IRoomSpeakerListDelegate() {

        override fun willChangeData(model: ISpeakerListViewModel?) {
            // do nothing
        }

        override fun didChangeData(
            model: ISpeakerListViewModel?,
            participant: IParticipant?,
            fromIndex: Long,
            rcvDataChange: DataChangeType?,
            toIndex: Long
        ) {
            // Only UPDATE emits the single participant; any other change type, including null,
            // re-emits the whole model.
            if (rcvDataChange == DataChangeType.UPDATE) {
                participantLiveData.value = participant
            } else {
                speakerListLiveData.value = model
            }
        }

        /**
         * Once a batch of changes ends, attaches the participant delegate to the speakers now in
         * the model.
         */
        override fun endChangeData(model: ISpeakerListViewModel?) {
            model?.run {
                addParticipantDelegates(this)
            }
        }

        override fun onListUpdate(model: ISpeakerListViewModel?) {
            speakerListLiveData.value = model
            model?.run {
                addParticipantDelegates(this)
            }
        }

        override fun onPageCountChanged(pageCount: Int) {
        }

        override fun onPageIndexChanged(pageIndex: Int) {
        }

        override fun onActiveCountChange(count: Int) {
            // The count argument is ignored; the value is the meeting's participantCount as an
            // Int, or null with no controller.
            activeCountLiveData.value = activeMeetingUiController?.participantCount?.toInt()
        }
    }

    inner class ParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(model: IParticipant?) {
            participantLiveData.value = model
        }
    }
}
