/*
 * Syncs calendar events with Zoom meetings and reports the outcome to a MeetingLoadCallback.
 * syncAllPmiMeeting asks a logged-in meeting controller for its meeting list, and a listener hands
 * a successful result to syncAllPmiMeetingToCalendar. That method loads the join-now events, keeps
 * those with a PMI-type join action and a meeting UUID, matches each to a meeting by decoded id
 * and writes device-calendar matches through ZoomCalendarInserter. syncCurrentMeeting writes one
 * given meeting directly. Calendar writes run on the BgThreadPoolExecutor dispatcher, and the
 * delegate is called back once the coroutine returns to the injected scope.
 */
package com.selvedex.video.meeting.zoom

import android.content.Context
import app.joinnow.getAllEventsWithoutFreeTime
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowEventAction
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.WeakGuard
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.action.VideoServiceType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import us.zoom.sdk.q0_2

internal class ZoomJoinNowEventSyncController(private val scope: CoroutineScope, private val syncDelegate: MeetingLoadCallback) {
    /**
     * The Unconfined dispatcher runs the launch body at once on the calling thread until it first
     * suspends; only the meeting-list request uses it.
     */
    private val scopeLazy: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Unconfined)
    }
    /**
     * Built on first use; reloadAllEvents and the event read in syncAllPmiMeetingToCalendar share
     * this one instance.
     */
    private val controller: IJoinNowUiController by lazy {
        ControllerFacade.createJoinNowUiWithScope(null, WeakGuard.fixedFlag(true))
    }
    /**
     * Holds the listener set on the meeting controller while a list request is outstanding, and is
     * cleared when the result arrives.
     */
    private var pendingCallback: MeetingListener? = null
    /**
     * Snapshot of join-now events, replaced on each non-empty sync result.
     */
    private var meetingList: List<IJoinNowEvent>? = null

    /**
     * With no logged-in meeting controller, the delegate gets onLoadFailed at once; otherwise the
     * outcome arrives later through the listener.
     */
    fun syncAllPmiMeeting(context: Context, eventId: Long) {
        scopeLazy.launch {
            ZoomMeetingManager.requestLoggedInMeetingController()?.apply {
                val listener = object : MeetingListener {
                    override fun onMeetingListResult(success: Boolean, meetings: List<q0_2>?) {
                        Logger2.i(TAG, "onMeetingList: success = $success")
                        if (success) {
                            syncAllPmiMeetingToCalendar(context, meetings, eventId)
                        } else {
                            syncDelegate.onLoadFailed()
                        }
                        pendingCallback = null
                    }
                }
                Logger2.i(TAG, "syncAllPmiMeeting enter")
                // The listener is attached before fetchMeetingList so that the result has
                // somewhere to go.
                setListener(listener)
                fetchMeetingList()
                pendingCallback = listener
            } ?: let {
                syncDelegate.onLoadFailed()
            }
        }
    }

    /**
     * A null or empty result is only logged, so the delegate then gets neither onLoaded nor
     * onLoadFailed.
     */
    private fun syncAllPmiMeetingToCalendar(context: Context, result: List<q0_2>?, eventId: Long) {
        if (!result.isNullOrEmpty()) {
            val handler = CoroutineExceptionHandler { _, throwable ->
                Logger2.e(TAG, "Fail to update event", throwable)
            }
            // An exception thrown in this block is logged by the handler, and the delegate is not
            // called.
            scope.launch(context = handler) {
                meetingList = controller.joinNowViewModel.getAllEventsWithoutFreeTime() as MutableList<IJoinNowEvent>
                withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                    meetingList?.filter {
                        it.isEligibleForSync()
                    }?.forEach { event ->
                        val meetingUUID = event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN).meetingUUID
                        // The filter above ensures a join action with a non-empty UUID exists
                        // here.
                        val meetingId = ZoomMeetingUtil.decodeMeetingUniqueId(meetingUUID)
                        val meeting = result.findMeetingById(meetingId)
                        // Only device-calendar events are written. For example, a UUID that
                        // decodes to 123 is inserted only if result holds a meeting whose D()
                        // returns 123 and whose t() is true.
                        if (event.calendarProvider == ECalendarProviderId.DEVICE) {
                            if (meeting != null && meeting.D() == meetingId && meeting.t()) {
                                ZoomCalendarInserter.insert(context, event.eventIdentifier.toLong(), meeting, meeting)
                            }
                        }
                    }
                }
                Logger2.i(TAG, "meetingList is not empty")
                // Reports the meeting whose D() equals eventId after the inserts are done; no match
                // is a failed load.
                result.find {
                    it.D() == eventId
                }.also {
                    if (it != null) syncDelegate.onLoaded(it) else syncDelegate.onLoadFailed()
                }
            }
        } else {
            Logger2.i(TAG, "meetingList is empty")
        }
    }

    /**
     * False when the event has no join action; true only for a PMI-type action with a non-empty
     * UUID.
     */
    private fun IJoinNowEvent.isEligibleForSync(): Boolean {
        val action = getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
        return action?.let { notNullAction ->
            notNullAction.isPmiMeetingType() && notNullAction.hasMeetingUuid()
        } ?: false
    }

    fun syncCurrentMeeting(
        context: Context,
        eventId: Long,
        meeting: q0_2
    ) {
        val handler = CoroutineExceptionHandler { _, throwable ->
            Logger2.e(TAG, "Fail to update event $eventId", throwable)
        }
        scope.launch(context = handler) {
            Logger2.i(TAG, "syncCurrentMeeting enter")
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                // An eventId of 0 skips the calendar write, but the meeting is still reported
                // through onLoaded.
                if (eventId != 0L) {
                    ZoomCalendarInserter.insert(context, eventId, meeting, meeting)
                }
            }
            syncDelegate.onLoaded(meeting)
        }
    }

    private fun IJoinNowEventAction.isPmiMeetingType(): Boolean {
        // meetingTypeName is mapped through fromDisplayName, and only these four service types
        // count as PMI.
        return VideoServiceType.fromDisplayName(meetingTypeName).let { videoServiceType ->
            videoServiceType == VideoServiceType.RC_MEETING_EMBEDDED ||
                    videoServiceType == VideoServiceType.IXLEVAN_MEETINGS ||
                    videoServiceType == VideoServiceType.RC_TELUS_MEETINGS ||
                    videoServiceType == VideoServiceType.RC_BT_MEETINGS
        }
    }

    private fun IJoinNowEventAction.hasMeetingUuid(): Boolean {
        return !meetingUUID.isNullOrEmpty()
    }

    private fun List<q0_2>.findMeetingById(
        eventId: Long,
    ): q0_2? {
        // Returns the first meeting whose D() equals the argument, or null when none does.
        return firstOrNull { showingMeetingID ->
            showingMeetingID.D() == eventId
        }
    }

    fun reloadAllEvents() {
        controller.loadAllEvents(false)
    }

    companion object {
        private const val TAG = "ZoomJoinNowEventSyncController"
    }
}
