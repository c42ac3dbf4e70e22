/*
 * Starts meetings through the SDK meeting service, choosing the path from host.state.
 * startInstantMeeting reads the use-PMI setting and starts either the PMI or an instant meeting,
 * then watches meeting status through a listener. startMeeting starts directly when logged in to
 * the SDK, or fetches start info first when logged out of it. Results reach the
 * InviteEmailCallback through dispatchStartResult or the status listener, and ZoomMeetingManager
 * supplies the service and the listener registry.
 */
package com.selvedex.video.meeting.zoom

import base.BaseView
import android.content.Context
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.video.EZoomMeetingSettingType
import com.selvedex.core.video.IGetStartZoomMeetingInfoCallback
import com.selvedex.core.video.IZoomSettingsUiController
import com.selvedex.core.video.XStartZoomMeetingInfo
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import us.zoom.sdk.i1_2
import us.zoom.sdk.j0_2
import us.zoom.sdk.k1_2
import us.zoom.sdk.l1_2
import us.zoom.sdk.s0_2
import us.zoom.sdk.MeetingServiceListener as u0_2
import us.zoom.sdk.MeetingStatus as w0_2

class ZoomStartMeetingHandler(private val host: MeetingStateProvider) {

    private var instantMeetingListener: u0_2? = null

    private val settingsUiControllerLazy = lazy {
        ControllerFacade.createZoomSettingsUi(null)
    }
    private val meetingUiControllerLazy = lazy {
        ControllerFacade.createZoomMeetingUi()
    }

    private val settingsUiController: IZoomSettingsUiController by settingsUiControllerLazy
    private val meetingUiController by meetingUiControllerLazy

    /**
     * Outside SDK_LOGGED_IN the callback gets onSuccess without any SDK call. When the start call
     * returns true, the self meeting listener is removed before the instant listener is added, so
     * the callback is then driven by status changes; a false start calls onSuccess at once.
     */
    fun startInstantMeeting(context: Context, callback: InviteEmailCallback) {
        if (host.state != ZoomLoginState.SDK_LOGGED_IN) {
            callback.onSuccess()
            return
        }
        val usePmiForInstantMeetings: EZoomMeetingSettingType =
            EZoomMeetingSettingType.USE_PMI_FOR_INSTANT_MEETINGS
        val result = settingsUiController.getCommonBoolSettingByType(usePmiForInstantMeetings).value
        val startInstantMeetingResult = if (result) {
            startMeetingWithSdk(context, settingsUiController.pmi.toString())
        } else {
            startInstantMeetingWithSdk(context)
        }
        Logger2.info(
            TAG,
            "startInstantMeeting result = $startInstantMeetingResult, " +
                "usePmiForInstantMeetings = $result"
        )
        if (startInstantMeetingResult) {
            ZoomMeetingManager.removeSelfMeetingListener()
            registerInstantMeetingListener(callback)
        } else {
            callback.onSuccess()
        }
    }

    /**
     * All-digit ids go into field a and any other id into b, so "123456" goes to a and "abc123" to
     * b; an empty string counts as all digits because all() is true on empty input.
     */
    private fun createMeetingKey(meetingId: String): k1_2 {
        val meetingKey = k1_2()
        if (!meetingId.all { it.isDigit() }) {
            meetingKey.b = meetingId
        } else {
            meetingKey.a = meetingId
        }
        return meetingKey
    }

    private fun registerInstantMeetingListener(callback: InviteEmailCallback) {
        val listener = object : u0_2 {
            override fun onMeetingStatusChanged(
                meetingStatus: w0_2,
                errorCode: Int,
                internalErrorCode: Int
            ) {
                Logger2.info(
                    TAG,
                    "notifyInstantMeetingStarted meetingStatus = $meetingStatus, " +
                        "errorCode = $errorCode, internalErrorCode = $internalErrorCode"
                )
                // CONNECTING is ignored. The first other status calls onError with the current
                // meeting id, or an empty string when there is none, and asks ZoomMeetingManager
                // to remove this listener.
                if (meetingStatus != w0_2.MEETING_STATUS_CONNECTING) {
                    callback.onError(ZoomMeetingManager.currentMeetingId ?: "")
                    ZoomMeetingManager.removeMeetingListener(this)
                }
            }
        }
        ZoomMeetingManager.addMeetingListener(listener)
        instantMeetingListener = listener
    }

    /**
     * Returns true only when the meeting service exists and b returns 0; a missing service gives
     * false.
     */
    private fun startInstantMeetingWithSdk(context: Context): Boolean {
        val startParams: s0_2 = j0_2()
        startParams.k = MeetingCommonUtils.isVideoMute()
        ZoomMeetingManager.getMeetingService()?.let {
            return it.b(context, startParams) == 0
        }
        return false
    }

    /**
     * The same rule applies with k: both mute settings are copied into the options, and the id is
     * split by createMeetingKey.
     */
    private fun startMeetingWithSdk(context: Context, meetingId: String): Boolean {
        val opts = i1_2()
        opts.r = MeetingCommonUtils.isAudioMute()
        opts.k = MeetingCommonUtils.isVideoMute()
        ZoomMeetingManager.getMeetingService()?.let {
            return it.k(context, createMeetingKey(meetingId), opts) == 0
        }
        return false
    }

    fun startMeeting(
        context: Context,
        meetingId: String,
        userName: String,
        userId: String,
        callback: InviteEmailCallback
    ) {
        // GLIP_LOGOUT never reaches the SDK, so it dispatches a false result, which calls
        // onSuccess.
        val startMeetingResult = when (host.state) {
            ZoomLoginState.GLIP_LOGOUT -> {
                false
            }
            ZoomLoginState.SDK_LOGOUT -> {
                startMeetingAfterFetchingInfo(
                    context,
                    meetingId,
                    userName,
                    userId,
                    callback
                )
            }
            ZoomLoginState.SDK_LOGGED_IN -> {
                startMeetingWithSdk(context, meetingId)
            }
        }
        Logger2.info(TAG, "startMeeting result = $startMeetingResult, state = ${host.state}")
        // When the SDK is logged out, the result is dispatched from the start meeting info callback
        if (host.state != ZoomLoginState.SDK_LOGOUT) {
            dispatchStartResult(startMeetingResult, meetingId, callback)
        }
    }

    /**
     * Always returns false. The real result comes later, when the start info callback runs the SDK
     * start and calls dispatchStartResult itself, which is why startMeeting skips dispatching for
     * SDK_LOGOUT.
     */
    private fun startMeetingAfterFetchingInfo(
        context: Context,
        meetingId: String,
        userName: String,
        userId: String,
        callback: InviteEmailCallback
    ): Boolean {
        val startParams = i1_2()
        startParams.r = MeetingCommonUtils.isAudioMute()
        startParams.k = MeetingCommonUtils.isVideoMute()
        val getStartMeetingInfoCallback = CallbackWrappers.wrapGetStartZoomMeetingInfo(
            object : IGetStartZoomMeetingInfoCallback() {
                override fun onGotStartMeetingInfo(
                    success: Boolean,
                    startMeetingInfo: XStartZoomMeetingInfo
                ) {
                    var startMeetingResult = false
                    ZoomMeetingManager.getMeetingService()?.let {
                        val meetingParams = l1_2()
                        // Applies the same digit rule as createMeetingKey to the l1_2 fields, then
                        // fills in the user id, the user name, the fixed value 4 and the zak from
                        // the fetched info.
                        if (!meetingId.all { character -> character.isDigit() }) {
                            meetingParams.b = meetingId
                        } else {
                            meetingParams.a = meetingId
                        }
                        meetingParams.c = userId
                        meetingParams.f = userName
                        meetingParams.d = 4
                        meetingParams.e = startMeetingInfo.zak
                        startMeetingResult = it.k(context, meetingParams, startParams) == 0
                    }
                    dispatchStartResult(startMeetingResult, meetingId, callback)
                }
            },
            object : BaseView {}
        )
        meetingUiController.getStartMeetingInfo(meetingId, userName, getStartMeetingInfoCallback)
        return false
    }

    /**
     * A true result removes the self meeting listener and passes the meeting id to onError; a
     * false result calls onSuccess.
     */
    private fun dispatchStartResult(result: Boolean, meetingId: String, callback: InviteEmailCallback) {
        if (result) {
            ZoomMeetingManager.removeSelfMeetingListener()
            callback.onError(meetingId)
        } else {
            callback.onSuccess()
        }
    }

    companion object {
        private const val TAG = "ZoomStartMeetingHandler"
    }
}
