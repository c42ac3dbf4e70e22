/*
 * Schedules, edits and deletes meetings through the service from
 * ZoomMeetingManager.getSharingController and reports each outcome to a callback the caller
 * supplies. Each public method first requires host.state to be SDK_LOGGED_IN and the service to be
 * non-null. It then issues the request and registers a listener through e only when that request
 * returns a success code at once. The listener acts in a single f1_2 method: it maps error code 0
 * to the success callback and any other code to the failure callback, then passes itself to g. An
 * immediate failure calls the failure callback and registers nothing.
 */
package com.selvedex.video.meeting.zoom

import com.selvedex.uikit.utils.Logger2
import us.zoom.sdk.a1_2
import us.zoom.sdk.e1_2
import us.zoom.sdk.f1_2
import us.zoom.sdk.q0_2

class ZoomScheduleMeetingHandler(private val host: MeetingStateProvider) {
    /**
     * Acts only in z9. The other f1_2 overrides have empty bodies, so the callback fires only when
     * z9 delivers its error code and id.
     */
    class ScheduleMeetingListener(
        private val callback: ScheduleCallback?,
        private val meetingService: e1_2
    ) : f1_2 {
        override fun p8(p0: Int) {
        }

        /**
         * Example: errorCode 0 with uniqueId 42 passes the result of h(42) to onScheduleSucceeded,
         * while errorCode 5 calls onScheduleFailed(5) instead of using the -1 default.
         */
        override fun z9(errorCode: Int, uniqueId: Long) {
            Logger2.a(TAG, "(ZoomScheduleMeetingHandler.kt:29) onScheduleMeeting ${"result = $errorCode"}")
            if (errorCode == 0) {
                callback?.onScheduleSucceeded(meetingService.h(uniqueId))
            } else {
                callback?.onScheduleFailed(errorCode)
            }
            // Runs after either branch, so g receives this listener whether scheduling succeeded
            // or failed.
            meetingService.g(this)
        }

        override fun I3(p0: Int, p1: Long) {
        }

        override fun ig(p0: Int, meetingList: MutableList<Long>) {
        }

        override fun onGetInviteEmailContent(p0: Int, p1: Long, p2: String?) {
        }
    }

    /**
     * Acts only in I3 and maps the edit result onto MeetingActionListener, using onResult for
     * success and onStart for failure.
     */
    class UpdateMeetingListener(
        private val listener: MeetingActionListener?,
        private val meetingService: e1_2
    ) : f1_2 {
        override fun p8(p0: Int) {
        }

        override fun z9(p0: Int, p1: Long) {
        }

        /**
         * A nonzero errorCode calls onStart, the same call editMeeting makes on its early exits,
         * so the caller gets one failure signal from both paths.
         */
        override fun I3(errorCode: Int, uniqueId: Long) {
            Logger2.a(TAG, "(ZoomScheduleMeetingHandler.kt:125) onUpdateMeeting ${"result = $errorCode"}")
            if (errorCode == 0) {
                listener?.onResult(meetingService.h(uniqueId))
            } else {
                listener?.onStart()
            }
            meetingService.g(this)
        }

        override fun ig(p0: Int, meetingList: MutableList<Long>) {
        }

        override fun onGetInviteEmailContent(p0: Int, p1: Long, p2: String?) {
        }
    }

    class DeleteMeetingListener(
        private val listener: MeetingStatusListener?,
        private val meetingItem: q0_2?,
        private val meetingService: e1_2
    ) : f1_2 {
        /**
         * Acts only in p8. On errorCode 0, meetingItem must be non-null, because the !! throws
         * NullPointerException before onStatusChanged is reached.
         */
        override fun p8(errorCode: Int) {
            Logger2.a(TAG, "(ZoomScheduleMeetingHandler.kt:87) onDeleteMeeting ${"result = $errorCode"}")
            if (errorCode == 0) {
                listener?.onStatusChanged(meetingItem!!)
            } else {
                listener?.onCancelled()
            }
            meetingService.g(this)
        }

        override fun I3(p0: Int, p1: Long) {
        }

        override fun ig(p0: Int, meetingList: MutableList<Long>) {
        }

        override fun onGetInviteEmailContent(p0: Int, p1: Long, p2: String?) {
        }

        override fun z9(p0: Int, p1: Long) {
        }
    }

    /**
     * Calls onScheduleFailed() with no argument, so the code is -1, in three cases: not logged in,
     * no service, or l not returning SUCCESS.
     */
    fun scheduleMeeting(meeting: q0_2, callback: ScheduleCallback?) {
        if (host.state != ZoomLoginState.SDK_LOGGED_IN) {
            callback?.onScheduleFailed()
            return
        }

        val meetingService = ZoomMeetingManager.getSharingController()
        if (meetingService == null) {
            callback?.onScheduleFailed()
            return
        }

        val scheduleMeeting = meetingService.l(meeting)
        // The listener is registered only after l returns SUCCESS, so a rejected request in this
        // method leaves no listener registered.
        if (scheduleMeeting == e1_2.a_2.SUCCESS) {
            meetingService.e(ScheduleMeetingListener(callback, meetingService))
        } else {
            callback?.onScheduleFailed()
        }
    }

    /**
     * Uses the same gate order as scheduleMeeting. Every failure here calls onStart, and only a
     * rejection from m is logged.
     */
    fun editMeeting(meetingItem: q0_2, listener: MeetingActionListener?) {
        if (host.state != ZoomLoginState.SDK_LOGGED_IN) {
            listener?.onStart()
            return
        }
        val meetingService = ZoomMeetingManager.getSharingController()
        if (meetingService == null) {
            listener?.onStart()
            return
        }

        val startMeeting = meetingService.m(meetingItem)
        if (startMeeting == e1_2.a_2.SUCCESS) {
            meetingService.e(UpdateMeetingListener(listener, meetingService))
        } else {
            Logger2.b(TAG, "(ZoomScheduleMeetingHandler.kt:151) editMeeting ${"editMeeting failed for:$startMeeting"}")
            listener?.onStart()
        }
    }

    fun deleteMeeting(meetingId: Long, listener: MeetingStatusListener?) {
        if (host.state != ZoomLoginState.SDK_LOGGED_IN) {
            listener?.onCancelled()
            return
        }
        val meetingService = ZoomMeetingManager.getSharingController()
        if (meetingService == null) {
            listener?.onCancelled()
            return
        }

        // Fetched before j runs, and DeleteMeetingListener later reports this same reference to
        // onStatusChanged on success.
        val meetingItem = meetingService.h(meetingId)
        val deleteMeetingState = meetingService.j(meetingId)
        // Compares against a1_2.SDKERR_SUCCESS, whereas scheduleMeeting and editMeeting compare
        // against e1_2.a_2.SUCCESS.
        if (deleteMeetingState == a1_2.SDKERR_SUCCESS) {
            meetingService.e(DeleteMeetingListener(listener, meetingItem, meetingService))
        } else {
            listener?.onCancelled()
        }
    }

    companion object {

        /**
         * Log tag shared by the handler and its nested listeners, which reach it as a private
         * companion constant.
         */
        private const val TAG = "ZoomScheduleMeetingHandler"
    }
}
