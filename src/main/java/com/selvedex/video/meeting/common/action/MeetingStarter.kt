/*
 * Starts one-on-one, group or instant meetings through a lazily created meeting controller and
 * reports each outcome to rcmView. Every start call wraps the one shared StartMeetingCallback
 * together with rcmView through CallbackWrappers before handing it to the controller, and the
 * callback turns the returned error type into either showing the meeting item or an alert.
 */
package com.selvedex.video.meeting.common.action

import com.attofficeathand.android.R
import com.selvedex.core.video.EMeetingError
import com.selvedex.core.video.IMeetingGeneralError
import com.selvedex.core.video.IStartZoomMeetingCallback
import com.selvedex.core.video.IZoomMeetingItemWrapper
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class MeetingStarter(private val rcmView: ZoomItemMeetingActions) {

    /**
     * Created on the first start call and reused by all later ones.
     */
    private val zoomController by lazy {
        ControllerFacade.createZoomMeetingUi()
    }

    private val startCallback by lazy {
        StartMeetingCallback(this)
    }

    fun startOneOnOne(personId: Long) {
        zoomController.start1v1Meeting(
            personId, CallbackWrappers.wrapStartZoomMeeting(startCallback, rcmView)
        )
    }

    fun startGroup(teamId: Long) {
        // The group start takes a list; here it always holds just this teamId.
        zoomController.startGroupMeeting(
            arrayListOf(teamId), CallbackWrappers.wrapStartZoomMeeting(startCallback, rcmView)
        )
    }

    fun startInstant() {
        zoomController.startMeeting(
            CallbackWrappers.wrapStartZoomMeeting(startCallback, rcmView)
        )
    }

    /**
     * Shows the started meeting, or an error dialog matching the error type.
     */
    private class StartMeetingCallback(private val starter: MeetingStarter) : IStartZoomMeetingCallback() {

        override fun onStartZoomMeeting(mix: IZoomMeetingItemWrapper?, error: IMeetingGeneralError?) {
            // A null error skips type() and the when sees null, landing in the else branch;
            // STATUS_OK with a null meeting item shows nothing.
            when (error?.type()) {
                EMeetingError.STATUS_OK -> {
                    if (mix != null) {
                        starter.rcmView.showZoomMeetingItem(mix)
                    }
                }
                EMeetingError.PLAN_LIMITS_EXCEEDED -> {
                    starter.rcmView.alert(R.string.video_call_can_not_be_completed, R.string.video_chat_can_not_be_completed_message)
                }
                EMeetingError.TAP_NOT_AUTHORIZED_ERROR -> {
                    starter.rcmView.alert(R.string.start_video_chat_failed, R.string.start_video_chat_failed_message)
                }
                else -> {
                    // No error given or any other error
                    starter.rcmView.alert(R.string.can_not_initiate_video_chat, R.string.can_not_initiate_video_chat_message)
                }
            }
        }
    }

}
