/*
 * Forwards each MeetingListener callback to the wrapped delegate only while the gate built from
 * the delegate and a BaseView reports isValid(). Otherwise the result is dropped with no retry.
 */
package com.selvedex.video.meeting.zoom

import base.BaseView
import com.selvedex.foundation.app.platform.WeakGuard
import us.zoom.sdk.q0_2

class UiReadyMeetingListener(
    delegate: MeetingListener,
    uiReadyChecker: BaseView
) : MeetingListener {
    private var uiGate = WeakGuard(delegate, uiReadyChecker)

    override fun onMeetingResolved(result: Boolean, meeting: q0_2?) {
        if (!uiGate.isValid()) return

        // target is nullable, so a valid gate with no target also drops the call.
        uiGate.target?.onMeetingResolved(result, meeting)
    }

    override fun onMeetingUpdated(result: Boolean, meeting: q0_2) {
        if (!uiGate.isValid()) return

        uiGate.target?.onMeetingUpdated(result, meeting)
    }

    override fun onJoinResult(result: Boolean, meetingId: String) {
        if (!uiGate.isValid()) return

        uiGate.target?.onJoinResult(result, meetingId)
    }

    /**
     * An override cannot redeclare a default, so callers going through MeetingListener that omit
     * code still pass -1.
     */
    override fun onMeetingScheduled(result: Boolean, meeting: q0_2, code: Int) {
        if (!uiGate.isValid()) return

        uiGate.target?.onMeetingScheduled(result, meeting, code)
    }

    override fun onMeetingIdResult(result: Boolean, meetingId: String) {
        if (!uiGate.isValid()) return

        uiGate.target?.onMeetingIdResult(result, meetingId)
    }

    override fun onMeetingListResult(result: Boolean, meetingList: List<q0_2>?) {
        if (!uiGate.isValid()) return

        uiGate.target?.onMeetingListResult(result, meetingList)
    }
}
