/*
 * Loads one recent meeting by id through a recents UI controller and reports to
 * RecentsMeetingActions. loadRecording hands the controller a callback wrapped with the view. When
 * loading finishes, a null model makes the view call showRecents. Otherwise handleModel either
 * shows the model at once or waits for participant updates through a delegate. The callback and
 * the delegate are created lazily, once each, and both hold this presenter.
 */
package com.selvedex.video.meeting.common.action

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRecentsMeetingModel
import com.selvedex.core.rcv.IRecentsMeetingModelDelegate
import com.selvedex.core.rcv.IRecentsParticipantModel
import com.selvedex.core.rcv.IRecentsUiController
import com.selvedex.core.rcv.IRecentsUiControllerCallback
import com.selvedex.foundation.app.platform.createRecentsUiController
import com.selvedex.foundation.app.platform.guardRecentsMeetingModelDelegate
import com.selvedex.foundation.app.platform.wrapRecentsUiController

class RecentsMeetingPresenter(private val view: RecentsMeetingActions) {
    private val uiController: IRecentsUiController = createRecentsUiController()

    private val uiCallback: IRecentsUiControllerCallback by lazy { RecentsUiCallback(this) }

    private val modelDelegate: IRecentsMeetingModelDelegate by lazy { RecentsModelDelegate(this) }

    private class RecentsUiCallback(private val presenter: RecentsMeetingPresenter) :
        IRecentsUiControllerCallback() {
        /**
         * The error is not inspected; only whether a model arrived decides the path.
         */
        override fun didFinishLoading(model: IRecentsMeetingModel?, e: IMeetingError?) {
            if (model == null) {
                presenter.view.showRecents()
            } else {
                presenter.handleModel(model)
            }
        }
    }

    private class RecentsModelDelegate(private val presenter: RecentsMeetingPresenter) :
        IRecentsMeetingModelDelegate() {
        /**
         * Participant updates are ignored; showing waits for onFinishUpdate.
         */
        override fun onParticipantUpdate(
            viewModel: IRecentsMeetingModel,
            participantModel: IRecentsParticipantModel,
            type: Long
        ) {
            // do nothing
        }

        override fun onFinishUpdate(viewModel: IRecentsMeetingModel) {
            presenter.view.showRecentsMeeting(viewModel)
        }
    }

    fun loadRecording(recordingId: String) {
        uiController.loadRecent(
            recordingId,
            wrapRecentsUiController(uiCallback, view)
        )
    }

    /**
     * With no participants the model is shown at once; otherwise nothing is shown in this call,
     * and showing waits for the delegate's onFinishUpdate.
     */
    private fun handleModel(model: IRecentsMeetingModel) {
        if (model.participants.isEmpty()) {
            view.showRecentsMeeting(model)
        } else {
            // The delegate is guarded together with the view before being attached.
            model.setDelegate(guardRecentsMeetingModelDelegate(modelDelegate, view))
            // Reads participants again once the delegate is attached
            model.participants
        }
    }

}
