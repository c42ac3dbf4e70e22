/*
 * Looks up a dial-style number and access code for a meeting id by sending the query to the RCV or
 * ZOOM UI controller, chosen by the meeting type from MeetingUtil. Each query builds a callback
 * that keeps the source id, meeting id and url, wraps it with the result view through
 * CallbackWrappers and stores it in a field. When the answer arrives, the callback either passes
 * the number and access code to the view and records the meeting in the id history, or tells the
 * view the lookup failed. Unknown meeting types fail at once with an error log.
 */
package com.selvedex.video.meeting.component.premeeting.join

import androidx.annotation.Keep
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.IQueryMeetingIxvaLorInfoCallback
import com.selvedex.core.rcv.IRcvUiController
import com.selvedex.core.video.IQueryZoomIxvaLorInfoCallback
import com.selvedex.core.video.IZoomMeetingUiController
import com.selvedex.foundation.app.platform.CallbackWrappers
import app.logging.LogInsightHelper
import app.meeting.util.MeetingUtil

class IxvaLorMeetingPresenter(
    private val meetingView: JoinResultView
) {

    /**
     * Holds the latest RCV callback so it stays reachable from this presenter; each new RCV query
     * replaces it.
     */
    @Keep
    private var queryIxvaLorInfoCallback: IQueryMeetingIxvaLorInfoCallback? = null

    /**
     * Same for the ZOOM query: only the most recent callback is kept.
     */
    @Keep
    private var queryZoomIxvaLorInfoCallback: IQueryZoomIxvaLorInfoCallback? = null

    /**
     * The provider object serves as the lazy initializer, so each controller is created on first
     * use and then reused.
     */
    private val rcvUiController: IRcvUiController by lazy(RcvUiControllerProvider)

    private val zoomUiController: IZoomMeetingUiController by lazy(ZoomUiControllerProvider)

    /**
     * Any meeting type other than RCV or ZOOM never reaches a controller and goes straight to the
     * failure view.
     */
    fun queryIxvaLorInfo2(sourceId: Int, meetingId: String, meetingUrl: String) {
        val meetingType = MeetingUtil.getMeetingType(meetingId)
        when (meetingType) {
            EMeetingType.RCV -> {
                val callback =
                    MeetingIxvaLorCallback(sourceId, meetingId, meetingUrl)
                rcvUiController.queryIxvaLorInfo(
                    meetingId,
                    CallbackWrappers.wrapQueryMeetingIxvaLorInfo(callback, meetingView)
                )
                queryIxvaLorInfoCallback = callback
            }
            EMeetingType.ZOOM -> {
                val callback =
                    ZoomIxvaLorCallback(sourceId, meetingId, meetingUrl)
                zoomUiController.queryIxvaLorInfo(
                    meetingId,
                    CallbackWrappers.wrapQueryZoomIxvaLorInfo(callback, meetingView)
                )
                queryZoomIxvaLorInfoCallback = callback
            }
            else -> {
                LogInsightHelper.logError("query meeting dial in number type is unknown ")
                meetingView.showCannotIxvaLor()
            }
        }
    }

    private inner class MeetingIxvaLorCallback(
        private val sourceId: Int,
        private val meetingId: String,
        private val meetingUrl: String
    ) : IQueryMeetingIxvaLorInfoCallback() {
        /**
         * A success flag alone is not enough: an empty number or access code also counts as
         * failure, so the view never receives a blank value.
         */
        override fun onRcvIxvaLorInfo(success: Boolean, ixvaLorNumber: String, accessCode: String) {
            if (success && ixvaLorNumber.isNotEmpty() && accessCode.isNotEmpty()) {
                meetingView.showError(sourceId, ixvaLorNumber, accessCode)
                // Update meeting id history
                MeetingCommonUtils.updateMeetingIdHistory(meetingId, meetingUrl, "")
            } else {
                meetingView.showCannotIxvaLor()
            }
        }
    }

    /**
     * Mirrors MeetingIxvaLorCallback for the ZOOM callback type, with the same rules for empty
     * values and history.
     */
    private inner class ZoomIxvaLorCallback(
        private val sourceId: Int,
        private val meetingId: String,
        private val meetingUrl: String
    ) : IQueryZoomIxvaLorInfoCallback() {
        override fun onIxvaLorInfo(success: Boolean, ixvaLorNumber: String, accessCode: String) {
            if (success && ixvaLorNumber.isNotEmpty() && accessCode.isNotEmpty()) {
                meetingView.showError(sourceId, ixvaLorNumber, accessCode)
                // Update meeting id history
                MeetingCommonUtils.updateMeetingIdHistory(meetingId, meetingUrl, "")
            } else {
                meetingView.showCannotIxvaLor()
            }
        }
    }
}
