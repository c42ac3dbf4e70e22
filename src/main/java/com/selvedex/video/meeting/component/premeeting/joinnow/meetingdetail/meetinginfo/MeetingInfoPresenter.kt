/*
 * Connects a meeting-info view to a join-now UI controller for one event instance. The presenter
 * builds the controller from its own delegate and the view, then forwards load and status-update
 * requests to it. The delegate's callbacks push each event they receive back into the view through
 * updateMeetingInfo. Teardown goes through destroy, which hands off to the controller's onDestroy.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.meetinginfo

import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class MeetingInfoPresenter(
    private val meetingInfoView: MeetingInfoView,
    private val instanceId: String,
    private val eventId: String,
    private val providerId: ECalendarProviderId,
    private val startTime: Long,
) {

    /**
     * This must stay above uiController. Property initializers run top to bottom, so moving it
     * below would pass a null delegate to the controller factory.
     */
    private val delegate = MeetingInfoDelegate()

    private val uiController: IJoinNowUiController =
        ControllerFacade.createJoinNowUiWithScope(delegate, meetingInfoView)

    fun destroy() {
        uiController.onDestroy()
    }

    fun loadEvent() {
        uiController.loadEvent(eventId, instanceId, startTime, providerId)
    }

    fun startUpdatingEventsStatus() {
        uiController.startUpdateEventsStatus()
    }

    fun stopUpdatingEventsStatus() {
        uiController.stopUpdateEventsStatus()
    }

    /**
     * The class is inner so it can read the outer uiController and instanceId. Both bulk-data
     * callbacks look the event up again by instanceId, so only this presenter's instance reaches
     * the view. onLoadEvent passes the loaded event, possibly null, straight through.
     */
    private inner class MeetingInfoDelegate : IJoinNowViewModelDelegate() {
        override fun onEventsDataReady() {
            val joinNowEvent: IJoinNowEvent? = uiController.getEventByInstanceId(instanceId)
            meetingInfoView.updateMeetingInfo(joinNowEvent)
        }

        override fun onLoadEvent(event: IJoinNowEvent?) {
            meetingInfoView.updateMeetingInfo(event)
        }

        override fun onRefreshEventsDataReady() {
            val eventItem: IJoinNowEvent? = uiController.getEventByInstanceId(instanceId)
            meetingInfoView.updateMeetingInfo(eventItem)
        }
    }
}
