/*
 * Drives a participant search screen for one meeting. Construction opens an active-meeting UI
 * controller, takes its participant list controller, and registers a list delegate and a
 * breakout-room transition listener. search() asks the list controller to load matching
 * participants. Results come back through the delegate, which pushes the controller's current view
 * model to the view. Meeting end, a non-OK error or a completed breakout-room transition closes
 * the view, and destroy() releases both controllers and unregisters the listener.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.DataChangeType
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.EParticipantReactionFilterType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListDelegate
import com.selvedex.core.rcv.IParticipantListUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class ParticipantSearchPresenter(
    private val participantView: SearchParticipantView,
    meetingId: String
) {
    private var activeMeetingUiController: IActiveMeetingUiController?
    private var participantListUiController: IParticipantListUiController?

    private val meetingListener = object : BreakoutRoomTransitionListener {
        // The view is closed whenever any breakout-room transition completes.
        override fun onBreakoutRoomTransitionCompleted() {
            participantView.closeView()
        }
    }

    private val activeMeetingDelegate = object : IActiveMeetingDelegate() {
        override fun onMeetingEnded(
            errorMessage: IMeetingError?,
            controller: IActiveMeetingUiController?
        ) {
            participantView.closeView()
        }

        override fun onMeetingStatusChange(status: ActiveMeetingStatus?) {
            // do nothing
        }

        override fun onMeetingRequirePassword(
            requireActiveMeetingPassword: Boolean,
            requireJoinMeetingInsecurePassword: Boolean
        ) {
            // do nothing
        }

        override fun onUpdate(controller: IActiveMeetingUiController?) {
            // do nothing
        }

        override fun onBreakoutRoomsEventChange(
            type: EBreakoutRoomsEventType?,
            message: IMeetingError?
        ) {
            // do nothing
        }

        override fun onError(e: IMeetingError?, controller: IActiveMeetingUiController?) {
            // A null error also gives a null type, which differs from STATUS_OK, so a null error
            // closes the view too.
            if (e?.type() != MeetingErrorType.STATUS_OK) {
                participantView.closeView()
            }
        }

        override fun onEndPlayWelcomePrompt() {
            // do nothing
        }
    }

    private val participantListDelegate = object : IParticipantListDelegate() {
        override fun onListUpdate() {
            notifyParticipantsChanged()
        }
        override fun willChangeData() {
            // do nothing
        }
        // Per-item changes are ignored; the full view model is pushed once, when endChangeData
        // ends the batch.
        override fun didChangeData(
            participant: IParticipant?,
            participantId: Long,
            type: DataChangeType?,
            index: Long
        ) {
            // do nothing
        }
        override fun endChangeData() {
            notifyParticipantsChanged()
        }
        override fun onActiveCountChange(count: Int) {
            // do nothing
        }

        // Nothing is pushed if the list controller or its view model is null.
        private fun notifyParticipantsChanged() {
            participantListUiController?.participantListViewModel?.let {
                participantView.updateParticipants(it)
            }
        }
    }

    init {
        activeMeetingUiController = ControllerFacade.createActiveMeetingUi(
            meetingId,
            activeMeetingDelegate,
            participantView
        )
        // Stays null when the active-meeting controller could not be created.
        participantListUiController = activeMeetingUiController?.bralaNoParticipantListUiController

        // If failed to init the controller
        if (activeMeetingUiController == null || participantListUiController == null) {
            // closeView does not stop init: the steps below still run, and the ?. calls skip the
            // delegate setup when the list controller is null.
            participantView.closeView()
        }

        participantListUiController?.setDelegate(DelegateProxies.wrapParticipantListDelegate(
            participantListDelegate,
            participantView
        ))

        // The shared manager keeps a reference to this listener until destroy removes it.
        RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(meetingListener)
    }

    /**
     * Nothing is returned here; matches reach the view later through participantListDelegate's
     * onListUpdate or endChangeData.
     */
    fun search(keyword: String) {
        participantListUiController?.loadParticipants(
            EParticipantReactionFilterType.NONE,
            keyword
        )
    }

    /**
     * The list controller is released before the active-meeting controller it was taken from.
     */
    fun destroy() {
        participantListUiController?.onDestroy()
        activeMeetingUiController?.onDestroy()
        RcvMeetingsManager.getInstance().removeBreakoutRoomTransitionListener(meetingListener)
    }
}
