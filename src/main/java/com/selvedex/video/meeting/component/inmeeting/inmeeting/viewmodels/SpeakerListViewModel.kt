/*
 * Connects the rooms host gallery speaker-list controller to LiveData for the speaker grid. init
 * registers the list delegate, loads data and seeds the list, active count and page index. List
 * callbacks publish structural changes to speakerList and single-participant UPDATE changes to
 * participantUpdates. After each list update, participant and media delegates are attached to
 * every active or ringing participant's controller, and those controllers are tracked so onCleared
 * can detach them. All LiveData is written with setValue, so delegate callbacks must arrive on the
 * main thread.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.EUpdateWaitingRoomStatusErrorType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantMediaDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.IRoomSpeakerListDelegate
import com.selvedex.core.rcv.IRoomsHostGallerySpeakerListUiController
import com.selvedex.core.rcv.ISpeakerListViewModel
import com.selvedex.core.rcv.IUpdateWaitingRoomStatusCallback
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.extensions.getActiveOrRingingParticipants

class SpeakerListViewModel : ViewModel(), LifecycleObserver {
    private val speakerListDelegate = SpeakerListDelegate()
    private val participantDelegate = ParticipantDelegate()
    private val participantMediaDelegate = ParticipantMediaDelegate()
    /**
     * This is read once from the singleton. If it is null, every controller-backed call becomes a
     * no-op, and speakerList and activeCount stay null.
     */
    private val activeMeetingUiController: IActiveMeetingUiController? =
        RcvMeetingsManager.getInstance().activeMeetingUiController
    private val roomsHostGallerySpeakerListUiController: IRoomsHostGallerySpeakerListUiController?
    private val participantUiControllers = mutableMapOf<Long, IParticipantUiController>()
    private var pageSize = DEFAULT_PAGE_SIZE
    private val waitingRoomStatusLiveData = MutableLiveData<EUpdateWaitingRoomStatusErrorType>()

    private val speakerListLiveData = MutableLiveData<ISpeakerListViewModel?>()
    private val participantUpdateLiveData = MutableLiveData<IParticipant?>()
    private val mediaStatsLiveData = MutableLiveData<IParticipant?>()
    private val activeCountLiveData = MutableLiveData<Int?>()
    private val pageIndexLiveData = MutableLiveData<Int>()

    val participantUpdates: LiveData<IParticipant?> = participantUpdateLiveData
    val mediaStatsUpdates: LiveData<IParticipant?> = mediaStatsLiveData
    val speakerList: LiveData<ISpeakerListViewModel?> = speakerListLiveData
    val activeCount: LiveData<Int?> = activeCountLiveData
    val currentPageIndex: LiveData<Int> = pageIndexLiveData

    /**
     * Lazy, so every admit call reuses one callback instance.
     */
    private val waitingRoomCallback by lazy { WaitingRoomStatusCallback() }

    /**
     * The delegate is set before load() so that callbacks triggered by loading are received.
     */
    init {
        roomsHostGallerySpeakerListUiController =
            activeMeetingUiController?.roomsHostGallerySpeakerListUiController
        roomsHostGallerySpeakerListUiController?.setDelegate(speakerListDelegate)
        roomsHostGallerySpeakerListUiController?.load()
        speakerListLiveData.value = roomsHostGallerySpeakerListUiController?.speakerListViewModel
        activeCountLiveData.value = activeMeetingUiController?.participantCount?.toInt()
        // The page index starts at 0 and changes only through setCurrentPageIndex, because
        // onPageIndexChanged ignores controller updates.
        pageIndexLiveData.value = 0
    }

    /**
     * Removes the delegates from every tracked participant controller but leaves the map
     * populated.
     */
    override fun onCleared() {
        super.onCleared()
        Logger2.log(TAG, "(SpeakerListViewModel.kt:65) onCleared " + "Enter")
        roomsHostGallerySpeakerListUiController?.setDelegate(null)
        participantUiControllers.forEach {
            it.value.removeDelegate(participantDelegate)
            it.value.removeMediaDelegate(participantMediaDelegate)
        }
    }

    /**
     * A participant whose speaker controller is null is skipped, because return@forEach moves on
     * to the next participant.
     */
    private fun attachDelegates(model: ISpeakerListViewModel) {
        model.getActiveOrRingingParticipants().forEach {
            val participantUiController = activeMeetingUiController?.getSpeakerUiController(it.modelId) ?: return@forEach
            participantUiController.addDelegate(participantDelegate)
            participantUiController.addMediaDelegate(participantMediaDelegate)
            participantUiControllers[it.modelId] = participantUiController
        }
    }

    fun setPageSize(size: Int) {
        val message = "Page size = $size"
        Logger2.log(TAG, "(SpeakerListViewModel.kt:51) setPageSize $message")
        // The local pageSize is updated even when the controller is null.
        roomsHostGallerySpeakerListUiController?.setPageSize(size)
        pageSize = size
    }

    fun setCurrentPageIndex(index: Int) {
        val message = "Current page index: $index"
        Logger2.log(TAG, "(SpeakerListViewModel.kt:152) setCurrentSelectedPageIndex $message")
        pageIndexLiveData.value = index
    }

    fun getWaitingRoomStatusLiveData(): LiveData<EUpdateWaitingRoomStatusErrorType> = waitingRoomStatusLiveData

    fun refreshSpeakerList() {
        Logger2.log(TAG, "(SpeakerListViewModel.kt:59) refreshParticipants " + "Enter")
        speakerListLiveData.value = roomsHostGallerySpeakerListUiController?.speakerListViewModel
    }

    fun resetWaitingRoom() = activeMeetingUiController?.resetWaitingRoomUmi()

    private fun createWaitingRoomCallback(): WaitingRoomStatusCallback = waitingRoomCallback

    /**
     * The result is delivered through the shared callback into waitingRoomStatusLiveData.
     */
    fun admitFromWaitingRoom() = activeMeetingUiController?.admit2MeetingFromWaitingRoom(createWaitingRoomCallback())

    private inner class WaitingRoomStatusCallback : IUpdateWaitingRoomStatusCallback() {
        override fun onWaitingRoomStatusUpdated(errorType: EUpdateWaitingRoomStatusErrorType) {
            val message = "Waiting room status: $errorType"
            Logger2.log(TAG, "(SpeakerListViewModel.kt:168) onWaitingRoomStatusUpdated $message")
            waitingRoomStatusLiveData.value = errorType
        }
    }

    inner class SpeakerListDelegate : IRoomSpeakerListDelegate() {
        override fun willChangeData(model: ISpeakerListViewModel?) {
            // no-op
        }

        /**
         * Any type other than UPDATE, including a null type, replaces the whole list and returns.
         * An UPDATE with a null participant is dropped, and any other UPDATE only publishes that
         * participant.
         */
        override fun didChangeData(model: ISpeakerListViewModel?, participant: IParticipant?, modelId: Long, type: DataChangeType?, sequence: Long) {
            if (type != DataChangeType.UPDATE) {
                val message = "Speaker list changed. type:${type?.ordinal ?: "null"} ,modelId:${participant?.modelId ?: "null"}"
                Logger2.log(TAG, "(SpeakerListViewModel.kt:111) didChangeData $message")
                speakerListLiveData.value = model
                return
            }
            participant ?: return
            participantUpdateLiveData.value = participant
        }

        /**
         * After a batch of changes, delegates are attached to the participants in the resulting
         * model.
         */
        override fun endChangeData(model: ISpeakerListViewModel?) {
            model?.let { attachDelegates(it) }
        }

        override fun onListUpdate(model: ISpeakerListViewModel?) {
            val message = "Speaker list updated, count = ${model?.totalCount()}"
            Logger2.log(TAG, "(SpeakerListViewModel.kt:88) onListUpdate $message")
            speakerListLiveData.value = model
            model?.let {
                attachDelegates(it)
            }
        }

        override fun onPageIndexChanged(index: Int) {
            // no-op
        }

        override fun onPageCountChanged(count: Int) {
            // no-op
        }

        /**
         * The incoming count is only compared with the stored value. The value stored is the
         * controller's participantCount, so with stored 3 and count 4 the new value comes from
         * participantCount, not from count.
         */
        override fun onActiveCountChange(count: Int) {
            if (activeCountLiveData.value != count) {
                val message = "Current active count = $count"
                Logger2.log(TAG, "(SpeakerListViewModel.kt:122) onActiveCountChange $message")
                activeCountLiveData.value = activeMeetingUiController?.participantCount?.toInt()
            }
        }
    }

    inner class ParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            participant ?: return
            participantUpdateLiveData.value = participant
        }
    }

    inner class ParticipantMediaDelegate : IParticipantMediaDelegate() {
        override fun onParticipantMediaStatsUpdate(participant: IParticipant?) {
            // The preference is read on every callback, so switching it takes effect on the next
            // stats update.
            val enable = AppSharedPreferences.instance.isRcvStreamInfoOutputEnable
            if (participant == null || !enable) return
            mediaStatsLiveData.value = participant
        }
    }

    /**
     * Ignores identifier and modelClass and always builds a SpeakerListViewModel.
     */
    class Factory(private val identifier: String?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SpeakerListViewModel() as T
        }
    }

    companion object {
        private const val TAG = "SpeakerListViewModel"
        /**
         * This is the initial page size until setPageSize is called.
         */
        const val DEFAULT_PAGE_SIZE = 4
    }
}
