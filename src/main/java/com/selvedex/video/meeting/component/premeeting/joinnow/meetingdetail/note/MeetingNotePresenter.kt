/*
 * Loads one calendar event for the note screen and turns the result into either shown notes or a
 * closed screen. The view and a private delegate are handed to a join-now UI controller. loadEvent
 * forwards the event identity to that controller, and only the delegate's onLoadEvent callback
 * acts on the answer.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.note

import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger

class MeetingNotePresenter(private val view: MeetingNoteView) {
    /**
     * This must stay above uiController, because initializers run in declaration order.
     */
    private val delegate = NoteDelegate()

    private val uiController: IJoinNowUiController =
        ControllerFacade.createJoinNowUiWithScope(delegate, view)

    fun loadEvent(
        eventId: String,
        instanceId: String,
        startTime: Long,
        providerId: ECalendarProviderId,
    ) {
        uiController.loadEvent(eventId, instanceId, startTime, providerId)
    }

    private inner class NoteDelegate : IJoinNowViewModelDelegate() {
        /**
         * Both bulk-data callbacks are left empty, because this screen reacts only to a single
         * loaded event.
         */
        override fun onEventsDataReady() {
        }

        override fun onRefreshEventsDataReady() {
        }

        override fun onLoadEvent(event: IJoinNowEvent?) {
            // A null event, or one whose eventIdentifier is empty, counts as a failed load. It is
            // logged and the view is finished instead of showing a note.
            if (event == null || event.eventIdentifier.isEmpty()) {
                Logger.e(TAG, "Load event failed, exit")
                view.finish()
                return
            }
            view.showNote(event.notes)
        }
    }

    companion object {
        private const val TAG = "MeetingNotePresenter"
    }
}
