/*
 * Starts, creates and joins embedded video meetings for a view that shows alerts. Every public
 * entry point goes through requestMeetingController, which gets a MeetingController on the main
 * dispatcher, attaches the shared MeetingInfoListener and a lifecycle hook, stores the controller
 * and then runs the caller's action. If no controller comes back, the view gets a start-worded or
 * join-worded alert instead. Start paths ask the UI controller to create a meeting, and
 * StartZoomMeetingCallback then either fetches start info and starts it through the stored
 * controller or maps the error type to an alert.
 */
package com.selvedex.video.meeting.common.action

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.video.EMeetingError
import com.selvedex.core.video.IGetStartZoomMeetingInfoCallback
import com.selvedex.core.video.IMeetingGeneralError
import com.selvedex.core.video.IStartZoomMeetingCallback
import com.selvedex.core.video.IZoomMeetingItemWrapper
import com.selvedex.core.video.IZoomMeetingUiController
import com.selvedex.core.video.XStartZoomMeetingInfo
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.zoom.MeetingController
import com.selvedex.video.meeting.zoom.MeetingListener
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import us.zoom.sdk.MeetingServiceListener
import us.zoom.sdk.MeetingStatus

/**
 * A null lifecycle means no destroy observer is registered, so nothing here clears the
 * controller's listener when the screen ends.
 */
class RcMeetingEmbeddedPresenter(
    private val rcmEmbeddedView: AlertMeetingActions,
    private val lifecycle: Lifecycle?
) {
    private var startMeetingCallback: IStartZoomMeetingCallback? = null
    private var meetingInfoCallback: IGetStartZoomMeetingInfoCallback? = null
    /**
     * Null until the first controller request succeeds, and overwritten by each later one. The
     * start-info callback reads it when the response arrives, so it uses whichever controller is
     * current then and does nothing while it is null.
     */
    private var meetingController: MeetingController? = null

    /**
     * Created on first use, so building the presenter does not touch ControllerFacade.
     */
    private val uiController: IZoomMeetingUiController by lazy {
        ControllerFacade.createZoomMeetingUi()
    }

    /**
     * Main dispatcher, so actions and the alerts they raise run on the UI thread.
     */
    private val coroutineScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    /**
     * One instance per presenter, attached to every controller this presenter obtains.
     */
    private val meetingInfoListener: MeetingInfoListener by lazy {
        MeetingInfoListener(this)
    }

    private val meetingStatusListener: MeetingStatusListener by lazy {
        MeetingStatusListener(this)
    }

    /**
     * Each call adds a fresh observer for the given controller. On ON_DESTROY it unregisters
     * itself and clears that controller's listener, so the controller stops calling into
     * MeetingInfoListener.
     */
    private fun observeMeetingLifecycle(controller: MeetingController) {
        val lifecycleObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (Lifecycle.Event.ON_DESTROY == event) {
                    Logger2.log(TAG, "lifecycle event is onDestroy")
                    lifecycle?.removeObserver(this)
                    controller.setListener(null)
                }
            }
        }
        lifecycle?.addObserver(lifecycleObserver)

        val meetingStatusListener = object : MeetingServiceListener {
            override fun onMeetingStatusChanged(status: MeetingStatus?, errorCode: Int, internalErrorCode: Int) {
                // Once the meeting is connecting, the destroy hook is removed, so the controller
                // keeps its listener after the lifecycle ends.
                if (status == MeetingStatus.MEETING_STATUS_CONNECTING) {
                    lifecycle?.removeObserver(lifecycleObserver)
                    ZoomMeetingManager.addMeetingListener(this)
                }
            }
        }
        ZoomMeetingManager.removeMeetingListener(meetingStatusListener)
    }

    /**
     * The UI controller receives the wrapped callback, while the callers keep the raw one in
     * startMeetingCallback.
     */
    private fun createZoomMeetingCallback(
        callback: IStartZoomMeetingCallback
    ): IStartZoomMeetingCallback {
        return CallbackWrappers.wrapStartZoomMeeting(callback, rcmEmbeddedView)
    }

    /**
     * On success the stored controller starts the meeting using the userId from the returned info.
     * On failure the view shows the initiate-video-chat alert.
     */
    private fun requestStartMeetingInfo(context: Context, meetingId: String, displayName: String) {
        val getStartZoomMeetingInfoCallback = object : IGetStartZoomMeetingInfoCallback() {
            override fun onGotStartMeetingInfo(isSuccess: Boolean, meetingInfo: XStartZoomMeetingInfo) {
                if (isSuccess) {
                    meetingController?.startMeeting(
                        context,
                        meetingId,
                        displayName,
                        meetingInfo.userId
                    )
                } else {
                    rcmEmbeddedView.alert(
                        R.string.can_not_initiate_video_chat,
                        R.string.can_not_initiate_video_chat_message
                    )
                }
            }
        }
        // The field keeps the latest start-info callback. Each request replaces the previous one.
        meetingInfoCallback = getStartZoomMeetingInfoCallback
        uiController.getStartMeetingInfo(
            meetingId,
            displayName,
            CallbackWrappers.wrapGetStartZoomMeetingInfo(getStartZoomMeetingInfoCallback, rcmEmbeddedView)
        )
    }

    /**
     * With isShowLoading, a meeting is created through the UI controller and continues in
     * StartZoomMeetingCallback. Without it, the controller is only initialized and no meeting is
     * requested.
     */
    fun startMeeting(context: Context, isShowLoading: Boolean) {
        requestMeetingController(true) {
            if (isShowLoading) {
                val callback = StartZoomMeetingCallback(context)
                uiController.startMeeting(createZoomMeetingCallback(callback))
                startMeetingCallback = callback
            } else {
                meetingController?.initialize(context)
            }
        }
    }

    fun start1v1Meeting(context: Context, personId: Long) {
        requestMeetingController(true) {
            val callback = StartZoomMeetingCallback(context)
            uiController.start1v1Meeting(
                personId,
                createZoomMeetingCallback(callback)
            )
            startMeetingCallback = callback
        }
    }

    fun startGroupMeeting(context: Context, groupId: Long) {
        requestMeetingController(true) {
            val callback = StartZoomMeetingCallback(context)
            // The single group id is wrapped in a one-element list.
            uiController.startGroupMeeting(arrayListOf(groupId), createZoomMeetingCallback(callback))
            startMeetingCallback = callback
        }
    }

    fun joinMeeting(
        context: Context,
        meetingId: String,
        userName: String,
        meetingPassWord: String?,
        displayName: String?,
        options: MeetingOptions
    ) {
        // Join paths skip the UI-controller step and hand their arguments straight to the
        // controller. Passing false selects the join wording if no controller is available.
        requestMeetingController(false) {
            meetingController?.joinMeeting(
                context,
                meetingId,
                userName,
                meetingPassWord,
                displayName,
                options
            )
        }
    }

    fun joinMeetingByUrl(meetingUrl: String, meetingId: String) {
        requestMeetingController(false) {
            meetingController?.joinMeetingByUrl(meetingUrl, meetingId)
        }
    }

    /**
     * Example: with no controller available, startGroupMeeting passes true and shows "can not
     * initiate video chat", while joinMeetingByUrl passes false and shows "can not join meeting".
     * Concurrent calls each launch their own request, and the last to finish owns
     * meetingController.
     */
    private fun requestMeetingController(isStartCall: Boolean, action: () -> Unit) {
        coroutineScope.launch {
            val controller = ZoomMeetingManager.requestMeetingController()
            if (controller != null) {
                // The listener and lifecycle hook are set before the controller is stored and the
                // action runs, so results triggered by the action reach MeetingInfoListener.
                controller.setListener(meetingInfoListener)
                observeMeetingLifecycle(controller)
                meetingController = controller
                action()
            } else {
                if (isStartCall) {
                    rcmEmbeddedView.alert(
                        R.string.can_not_initiate_video_chat,
                        R.string.can_not_initiate_video_chat_message
                    )
                } else {
                    rcmEmbeddedView.alert(
                        R.string.can_not_join_meeting,
                        R.string.can_not_join_meeting_message
                    )
                }
            }
        }
    }

    class MeetingStatusListener(private val rcmEmbeddedPresenter: RcMeetingEmbeddedPresenter) : MeetingServiceListener {
        override fun onMeetingStatusChanged(meetingStatus: MeetingStatus, errCode: Int, internalErrorCode: Int) {
            // The alert branch runs only while the view is active and the status is FAILED with
            // errCode 20.
            if (rcmEmbeddedPresenter.rcmEmbeddedView.isActive() &&
                (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED && errCode == 20)
            ) {
                // The checks run in order and the first match wins. A logged-out user only gets
                // the current alert dismissed. Missing video-conferencing permission gives the
                // no-permission message. An RCV-only profile gives the restricted message.
                // Anything else gets the generic join failure.
                if (!CommonProfileInformation.isLoggedIn()) {
                    rcmEmbeddedPresenter.rcmEmbeddedView.dismissAlert()
                } else if (!RcPermissionUtil.isRcFeaturePermissionEnabled(
                        RcServiceFeaturePermission.VIDEO_CONFERENCING
                    )
                ) {
                    rcmEmbeddedPresenter.rcmEmbeddedView.alert(
                        R.string.can_not_join_meeting,
                        R.string.no_permission_to_access_meeting
                    )
                } else {
                    if (CommonProfileInformation.isRCVOnly()) {
                        rcmEmbeddedPresenter.rcmEmbeddedView.alert(
                            R.string.cant_join_meeting,
                            R.string.meeting_is_restricted
                        )
                    } else {
                        rcmEmbeddedPresenter.rcmEmbeddedView.alert(
                            R.string.can_not_join_meeting,
                            R.string.can_not_join_meeting_message
                        )
                    }
                }
            }
            // This step runs whether or not the view is active, and on IDLE as well as FAILED.
            if (meetingStatus == MeetingStatus.MEETING_STATUS_FAILED || meetingStatus == MeetingStatus.MEETING_STATUS_IDLE) {
                Logger2.log(TAG, "onMeetingStatusChanged: meetingStatus = $meetingStatus")
                ZoomMeetingManager.addMeetingListener(this)
            }
        }

    }

    /**
     * Receives meeting-id and join results from the controller and turns them into view updates.
     */
    class MeetingInfoListener(private val rcmEmbeddedPresenter: RcMeetingEmbeddedPresenter) : MeetingListener {
        override fun onMeetingIdResult(isSuccess: Boolean, meetingId: String) {
            if (isSuccess) {
                // The view's showMeetingError is called before start info is requested for the
                // returned id.
                rcmEmbeddedPresenter.rcmEmbeddedView.showMeetingError()
                startMeetingForMeetingId(meetingId)
            } else {
                rcmEmbeddedPresenter.rcmEmbeddedView.alert(
                    R.string.can_not_initiate_video_chat,
                    R.string.can_not_initiate_video_chat_message
                )
            }
        }

        private fun startMeetingForMeetingId(meetingId: String) {
            // Nothing is requested when the user is not logged in. The callback is null, so this
            // listener handles no result from the request.
            if (CommonProfileInformation.isLoggedIn()) {
                rcmEmbeddedPresenter.uiController.getStartMeetingInfo(
                    meetingId,
                    CommonProfileInformation.getUserDisplayName(),
                    null
                )
            }
        }

        override fun onJoinResult(isSuccess: Boolean, meetingId: String) {
            if (isSuccess) {
                rcmEmbeddedPresenter.rcmEmbeddedView.showMeetingError()
                // After a successful join, the presenter's status listener is removed from
                // ZoomMeetingManager.
                ZoomMeetingManager.removeMeetingListener(rcmEmbeddedPresenter.meetingStatusListener)
            } else {
                rcmEmbeddedPresenter.rcmEmbeddedView.alert(
                    R.string.can_not_join_meeting,
                    R.string.can_not_join_meeting_message
                )
            }
        }
    }

    /**
     * An inner class, so it can call requestStartMeetingInfo and reach rcmEmbeddedView directly.
     */
    inner class StartZoomMeetingCallback(private val context: Context) : IStartZoomMeetingCallback() {

        override fun onStartZoomMeeting(
            item: IZoomMeetingItemWrapper?,
            meetingGeneralError: IMeetingGeneralError?
        ) {
            Logger2.log(
                TAG,
                "meetingErrorType = ${meetingGeneralError?.type()}"
            )
            // A null error makes type() null, which falls to the else branch and shows the generic
            // initiate alert.
            when (meetingGeneralError?.type()) {
                EMeetingError.STATUS_OK -> {
                    // STATUS_OK with a null item shows no alert and starts nothing.
                    if (item != null) {
                        // The meeting id is turned into a string through a template before being
                        // used as meetingId.
                        requestStartMeetingInfo(
                            context,
                            "${item.zoomMeetingId()}",
                            CommonProfileInformation.getUserDisplayName()
                        )
                    }
                }
                EMeetingError.PLAN_LIMITS_EXCEEDED -> {
                    rcmEmbeddedView.alert(
                        R.string.video_call_can_not_be_completed,
                        R.string.video_chat_can_not_be_completed_message
                    )
                }
                EMeetingError.TAP_NOT_AUTHORIZED_ERROR -> {
                    rcmEmbeddedView.alert(
                        R.string.start_video_chat_failed,
                        R.string.start_video_chat_failed_message
                    )
                }
                else -> {
                    rcmEmbeddedView.alert(
                        R.string.can_not_initiate_video_chat,
                        R.string.can_not_initiate_video_chat_message
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The log tag for every Logger2 call in this class.
         */
        private const val TAG = "RcMeetingEmbeddedPresenter"
    }
}
