/*
 * Loads an event's attendees for AttendeesView through two controllers from ControllerFacade: one
 * for attendees and a join-now controller for the event itself. Each load method starts an
 * attendee load and also asks for the event. When the event arrives, JoinNowDelegate repeats the
 * attendee load in the same mode. Results come back through onAttendeesUpdate, which forwards the
 * view model and, in full-list mode, turns paging off once nothing more remains. requestedCount
 * holds the mode, and NO_COUNT means all attendees.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.core.video.IEventAttendeesDelegate
import com.selvedex.core.video.IEventAttendeesUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class AttendeesListPresenter(
    private val eventId: String,
    private val eventInstanceId: String,
    private val startTime: Long,
    private val providerId: ECalendarProviderId,
    private val view: AttendeesView
) : IEventAttendeesDelegate() {
    /**
     * Stays NO_COUNT until loadNAttendees sets a limit. loadAllAttendees leaves it unchanged.
     */
    private var requestedCount = NO_COUNT
    private val joinNowDelegate = JoinNowDelegate()
    private var attendeesController: IEventAttendeesUiController? = null
    private var joinNowController: IJoinNowUiController? = null

    init {
        // This presenter is passed as the attendees delegate, so its overrides receive that
        // controller's callbacks.
        attendeesController = ControllerFacade.createEventAttendeesUi(eventId, this, view)
        joinNowController = ControllerFacade.createJoinNowUiWithScope(joinNowDelegate, view)
        Logger2.info(LOG_TAG, "Controller initialized for event $eventId")
    }

    private val isLoadingAll: Boolean get() = requestedCount == NO_COUNT

    fun loadNAttendees(count: Int) {
        requestedCount = count
        attendeesController?.loadNAttendes(requestedCount)
        joinNowController?.loadEvent(eventId, eventInstanceId, startTime, providerId)
    }

    fun loadAllAttendees() {
        attendeesController?.loadAllAttendees()
        joinNowController?.loadEvent(eventId, eventInstanceId, startTime, providerId)
    }

    override fun onAttendeesUpdate() {
        val model = attendeesController?.viewModel ?: return
        // isLoadingAll is passed as the view's isAppending flag.
        view.showAttendees(model, isLoadingAll)
        Logger2.debug(LOG_TAG, "Attendees loaded, participants count = ${attendeesController?.viewModel?.count}")
        // For example, a full list whose model reports no more pages gets
        // setLoadingVisible(false), which disables load-more.
        if (isLoadingAll && !model.hasMore()) view.setLoadingVisible(false)
    }

    override fun onInvitationSent(result: Boolean) {
        Logger2.info(LOG_TAG, "Invitation sent, result is ${result}")
    }

    private inner class JoinNowDelegate : IJoinNowViewModelDelegate() {
        override fun onEventsDataReady() = Unit
        override fun onRefreshEventsDataReady() = Unit
        override fun onLoadEvent(event: IJoinNowEvent) {
            // Once the event has loaded, attendees are requested again in the current mode.
            if (isLoadingAll) attendeesController?.loadAllAttendees() else
            attendeesController?.loadNAttendes(requestedCount)
        }
    }

    companion object {
        private const val NO_COUNT = -1
        private const val LOG_TAG = "AttendeesListPresenter"
    }
}
