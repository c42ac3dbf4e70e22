/*
 * Turns a typed or pasted meeting string into a meeting type and tells JoinMeetingView what to
 * show or join. processInput parses pasted text into an ID, type and URL and only fills the view,
 * while handleMeetingIdInput and handleMeetingIdSubmit decide the type at join time and end in
 * joinMeeting or showInvalidMeetingId. Both join handlers test for a webinar link first and then
 * the ZOOM_SDK permission, so with that permission off every non-webinar input joins as RCV. The
 * presenter keeps no state of its own.
 */
package com.selvedex.video.meeting.component.premeeting.join

import android.text.TextUtils
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.video.meeting.webinar.WebinarManager
import app.meeting.util.MeetingUtil

class JoinMeetingPresenter(private val joinMeetingView: JoinMeetingView) {
    /**
     * Branch order matters. A link accepted by isRcvLink keeps its URL and takes its type from
     * MeetingUtil, falling back to UNKNOWN. Otherwise, with ZOOM_SDK off, anything becomes RCV
     * with the raw input as its ID, and the later link checks are never reached. meetingUrl stays
     * empty on every other branch.
     */
    fun processInput(input: String) {
        var meetingType: EMeetingType = EMeetingType.UNKNOWN
        var meetingId = input
        var meetingUrl = ""
        if (MeetingCommonUtils.isRcvLink(input)) {
            meetingId = MeetingCommonUtils.getMeetingIdFromLink(input)
            meetingType = MeetingUtil.getMeetingType(meetingId) ?: EMeetingType.UNKNOWN
            meetingUrl = input
        } else if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.ZOOM_SDK)) {
            meetingType = EMeetingType.RCV
        } else if (MeetingCommonUtils.isRcMeetingLink(input)) {
            meetingId = MeetingCommonUtils.getMeetingIdFromLink(input)
            meetingType = EMeetingType.ZOOM
        } else if (WebinarManager.isWebinarLink(input)) {
            meetingType = EMeetingType.RCW
        }
        // Called on every path, including UNKNOWN, so the view always gets the extracted ID.
        joinMeetingView.setMeetingInfo(meetingId, meetingType, meetingUrl)
    }

    /**
     * Example: with ZOOM_SDK on and the embedded service current, "abc" joins as ZOOM unless
     * getMeetingType returns RCV. In that case it falls to the last branch, which asks
     * getMeetingType again. Digit-only IDs skip the third-party rule and are typed by MeetingUtil,
     * and a null type shows the invalid-ID dialog.
     */
    fun handleMeetingIdInput(meetingId: String) {
        // On the embedded IxleVan Meetings service, a non-digit ID counts as third-party and
        // joins as ZOOM unless MeetingUtil recognizes it as an RCV ID.
        val isFrom3rdService: Boolean =
            EVideoService.IXLEVAN_MEETINGS_EMBEDED == CommonProfileInformation.currentVideoService() &&
                !TextUtils.isDigitsOnly(meetingId)
        // The webinar check comes first, so it applies even when ZOOM_SDK is disabled.
        if (WebinarManager.isWebinarLink(meetingId)) {
            joinMeetingView.joinMeeting(EMeetingType.RCW)
        } else if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.ZOOM_SDK)) {
            joinMeetingView.joinMeeting(EMeetingType.RCV)
        } else if (isFrom3rdService && MeetingUtil.getMeetingType(meetingId) != EMeetingType.RCV) {
            joinMeetingView.joinMeeting(EMeetingType.ZOOM)
        } else {
            val meetingType: EMeetingType? = MeetingUtil.getMeetingType(meetingId)
            // A null type means the ID is not recognized, and no join is attempted.
            if (meetingType == null) {
                joinMeetingView.showInvalidMeetingId()
            } else {
                joinMeetingView.joinMeeting(meetingType)
            }
        }
    }

    /**
     * Uses a stricter digit rule than handleMeetingIdInput. With ZOOM_SDK on, any ID containing a
     * non-digit joins as ZOOM whatever the video service. Only digit-only IDs are typed by
     * checkMeetingTypeById. Example: "123abc" joins as ZOOM, while "123456" joins with the
     * returned type or shows the invalid-ID dialog on null.
     */
    fun handleMeetingIdSubmit(meetingId: String) {
        if (WebinarManager.isWebinarLink(meetingId)) {
            joinMeetingView.joinMeeting(EMeetingType.RCW)
        } else if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.ZOOM_SDK)) {
            joinMeetingView.joinMeeting(EMeetingType.RCV)
        } else {
            if (!TextUtils.isDigitsOnly(meetingId)) {
                joinMeetingView.joinMeeting(EMeetingType.ZOOM)
            } else {
                val meetingType = MeetingCommonUtils.checkMeetingTypeById(meetingId)
                if (meetingType == null) {
                    joinMeetingView.showInvalidMeetingId()
                } else {
                    joinMeetingView.joinMeeting(meetingType)
                }
            }
        }
    }
}
