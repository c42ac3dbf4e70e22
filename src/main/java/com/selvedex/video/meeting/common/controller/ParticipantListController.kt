/*
 * Bridges the active meeting's participant list UI controller to a ParticipantDataChangeListener.
 * attach looks up that controller through RcvMeetingsManager and registers one
 * ParticipantDelegate. The delegate turns batch-end and list-update callbacks into
 * onParticipantsChanged and the active-count callback into onSpeakerCountChanged. detach
 * unregisters and destroys the controller, and subclasses supply the view model and the loading.
 */
package com.selvedex.video.meeting.common.controller

import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.EParticipantReactionFilterType
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListDelegate
import com.selvedex.core.rcv.IParticipantListUiController
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

abstract class ParticipantListController {

    /**
     * Built once on first use and reused for every attach, so the same delegate instance is set
     * and later cleared.
     */
    private val delegateLazy = lazy {
        ParticipantDelegate(this)
    }

    private val delegate: ParticipantDelegate by delegateLazy

    var uiController: IParticipantListUiController? = null
        private set

    var listener: ParticipantDataChangeListener? = null
        private set

    abstract val viewModel: IParticipantListViewModel?

    abstract fun loadParticipants(
        keyword: String = "",
        filterType: EParticipantReactionFilterType = EParticipantReactionFilterType.NONE
    )

    fun attach(onParticipantDataChangeListener: ParticipantDataChangeListener) {
        val controller = RcvMeetingsManager.getInstance().activeMeetingUiController

        // With no active meeting this stays null, and the count getters then return 0 while
        // isGuestUser returns false.
        uiController = controller?.participantListUiController
        listener = onParticipantDataChangeListener

        uiController?.setDelegate(delegate)
    }

    fun detach() {
        uiController?.setDelegate(null)
        uiController?.onDestroy()

        // The listener is left in place; the next attach replaces it.
        uiController = null
    }

    fun isGuestUser(participant: IParticipant): Boolean {
        return uiController?.isGuestUser(participant) ?: false
    }

    fun getSpeakerCount(): Int {
        return uiController?.speakersCount ?: 0
    }

    fun getTotalCount(): Int {
        return uiController?.totalCount ?: 0
    }

    interface ParticipantDataChangeListener {

        fun onParticipantsChanged()

        fun onSpeakerCountChanged(count: Int)
    }

    class ParticipantDelegate(
        private val controller: ParticipantListController
    ) : IParticipantListDelegate() {

        /**
         * Per-item changes are not forwarded; listeners refresh once the batch ends in
         * endChangeData.
         */
        override fun willChangeData() {
        }

        override fun didChangeData(
            changedData: IParticipant?,
            changedIndex: Long,
            changeType: DataChangeType?,
            dataIndex: Long
        ) {
        }

        override fun endChangeData() {
            controller.listener?.onParticipantsChanged()
        }

        override fun onActiveCountChange(activeCount: Int) {
            controller.listener?.onSpeakerCountChanged(activeCount)
        }

        override fun onListUpdate() {
            controller.listener?.onParticipantsChanged()
        }
    }
}
