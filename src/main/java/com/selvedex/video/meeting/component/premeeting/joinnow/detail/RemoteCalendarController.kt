/*
 * Loads a remote calendar event's details through an IJoinNowUiController and republishes them as
 * a JoinNowEventDetailModel. loadEvent stores the ids and asks the controller to load. The
 * controller answers through the delegate's onLoadEvent, which looks up a local calendar event
 * with the same sync id on the background executor. It then builds the model on the main thread
 * and sets eventData. getEventLiveData exposes the result, and release destroys the controller and
 * cancels the latest lookup.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowAttendee
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteCalendarController {
    private var job: Job? = null
    /**
     * The main dispatcher lets eventData be set through value, which LiveData requires on the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var eventId = ""
    private var instanceId = ""
    private var providerId = ECalendarProviderId.MICROSOFT
    private val eventData = MutableLiveData<JoinNowEventDetailModel>()
    private val delegate = object : IJoinNowViewModelDelegate() {
        override fun onEventsDataReady() {

        }

        // These callbacks take no action; only onLoadEvent feeds eventData.
        override fun onRefreshEventsDataReady() {

        }

        override fun onLoadEvent(event: IJoinNowEvent?) {
            // Returns when the event or its instance identifier is null.
            event?.eventInstanceIdentifier?: return
            // Each callback replaces job, so release cancels only the most recent lookup.
            job = scope.launch {
                val calendarEvent = withContext(
                    BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                    val context = BaseApplication.getInstance()
                    JoinNowUtil.getEventInfoBySyncId(context, event.eventIdentifier)
                }
                // Built from the ids saved by the last loadEvent, not from the event's own
                // identifiers.
                val eventModel = JoinNowEventDetailModel(instanceId, eventId)
                eventModel.title = event.title
                eventModel.location = event.location
                eventModel.startTime = DateUtils2.convertTime(event.startTime)
                eventModel.endTime = DateUtils2.convertTime(event.endTime)
                eventModel.description = event.notes
                eventModel.isInvitedFromOther = event.isCurrentUserOrganizer
                eventModel.invitationFrom = event.organizer
                eventModel.isAlldayEvent = event.isAllDay()
                eventModel.isEditable = event.isRepeated
                val attendees: ArrayList<JoinNowAttendee> = ArrayList()
                // Adds one attendee per reply email, with only the email set.
                event.getReplyEmails(true).forEach { email ->
                    val attendee = JoinNowAttendee()
                    attendee.email = email
                    attendees.add(attendee)
                }
                eventModel.attendees = attendees
                eventModel.providerId = event.calendarProvider
                // status takes the matching local event's id, or 0 when none is found, and isLocal
                // takes its repeating flag, or false; JoinNowEventDetailActivity uses both to
                // choose how to open the event.
                eventModel.status = calendarEvent?.eventId ?: 0
                eventModel.isLocal = calendarEvent?.repeating ?: false
                eventData.value = eventModel
            }
        }
    }

    /**
     * Declared after delegate because property initializers run in order; placed above it,
     * delegate would still be null when passed in.
     */
    private val uiController: IJoinNowUiController =
        ControllerFacade.createJoinNowUiController(delegate)

    fun loadEvent(
        eventId: String,
        instanceId: String,
        startTime: Long,
        providerId: ECalendarProviderId
    ) {
        this.eventId = eventId
        this.instanceId = instanceId
        this.providerId = providerId
        uiController.loadEvent(eventId, instanceId, startTime, providerId)
    }

    fun release() {
        uiController.onDestroy()
        job?.cancel()
    }

    fun getEventLiveData(): LiveData<JoinNowEventDetailModel> = eventData
}
