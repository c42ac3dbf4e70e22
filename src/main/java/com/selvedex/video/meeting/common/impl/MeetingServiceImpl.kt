/*
 * Implements MeetingLauncher by routing each request to the RC meetings manager, the Zoom meeting
 * manager, MeetingNavigator or helper utilities. Several entry points share one pattern: build a
 * launcher action through MeetingActionFactory, enter the embedded meeting room when that action
 * is a MeetingJoinAction, otherwise let the action join by itself, then record analytics only when
 * a non-empty source is given. Scheme links pass through getMeetingModelByScheme and then
 * handleMeetingAction. Callback objects returned by createMeetingCallbacks stay registered with
 * the manager until the caller invokes unregister on them.
 */
package com.selvedex.video.meeting.common.impl

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.telephony.TelephonyManager
import app.meeting.branding.MeetingBrandingHelper
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.ICancelRcVideoCallback
import com.selvedex.core.video.ICancelVideoMeetingCallback
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingModel
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.JoinMeetingAction
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingJoinAction
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.common.action.MeetingLauncher as MeetingActionFactory
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.inmeeting.participantlist.ParticipantListActivity
import com.selvedex.video.meeting.rcv.schedule.ScheduleMeetingDelegate
import com.selvedex.video.meeting.zoom.ZoomLeaveWhenTaskRemovedManager
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.leaveMeetingIfInProgress
import app.fentenor.MeetingOptions as MeetingIdListener
import app.fentenor.MeetingLauncher
import app.fentenor.ResultListener
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingShareHelper
import app.meeting.util.MeetingUtil
import service.ServiceListener
import base.BaseView

class MeetingServiceImpl : MeetingLauncher {
    override fun openMeetingHistory(context: Context) {
        // An RC meeting in progress takes priority over Zoom, and the user is taken back into it
        // with its unread chat count and the host's audio and video state. If neither kind of
        // meeting is running, nothing happens.
        if (RcvMeetingsManager.getInstance().isActiveMeetingInProgress) {
            MeetingUtil.joinCurrentMeeting(
                context,
                RcvMeetingsManager.getInstance().unreadChatMessage,
                RcvMeetingsManager.getInstance().isHostAudioUnmuted,
                RcvMeetingsManager.getInstance().isHostVideoUnmuted
            )
            Analytics.trackMultiTaskBanner()
        } else if (ZoomMeetingManager.isCurrentlyInMeeting()) {
            // For Zoom, the banner event is tracked only when leaveMeetingIfInProgress returns
            // true, and a null meeting service skips the step entirely.
            ZoomMeetingManager.getMeetingService()?.let {
                if (it.leaveMeetingIfInProgress(context)) {
                    Analytics.trackMultiTaskBanner()
                }
            }
        }
    }

    override fun handleScheme(activity: Activity, scheme: String): Any? {
        // Returns null when the scheme cannot be turned into a model; otherwise it returns the
        // launcher action from handleMeetingAction.
        return getMeetingModelByScheme(scheme)?.let {
            handleMeetingAction(activity, it)
        }
    }

    override fun copyMeetingLink(joinUrl: String, context: Context) {
        // The meeting id and passcode are both parsed out of the join link, and the full link is
        // also kept as the invite code, so the embedded room receives the link as well as its
        // parts.
        val meetingId = MeetingCommonUtils.getMeetingIdFromLink(joinUrl)
        val passCode = MeetingCommonUtils.getMeetingPasswordFromLink(joinUrl)
        val meetingModel = RcvModel(
            MeetingType.JoinMeeting,
            meetingId,
            passcode = passCode,
            subject = CommonProfileInformation.getUserDisplayName(),
            inviteCode = joinUrl
        )
        MeetingNavigator.enterEmbeddedMeetingRoom(context, meetingModel)
    }

    override fun openMeetingSettings(context: Context) {
        RcvMeetingsManager.getInstance().leaveActiveMeeting(context)
    }

    override fun launchJoinNowCall(
        context: Context,
        meetingId: String,
        hostId: Long,
        joinUrl: String,
        startTime: Long,
        source: String?
    ) {
        // Builds a group-join model with audio set to CONNECT and the given start time, then
        // enters the embedded room before any analytics are recorded.
        val meetingModel =
            RcvModel.RcvModelBuilder(MeetingType.JoinGroupMeeting).apply {
                setMeetingId(meetingId)
                setHostId(hostId)
                setSubject(CommonProfileInformation.getUserDisplayName())
                setInviteCode(joinUrl)
                setStartTime(startTime)
                setAudioOption(EAudioConnectOption.CONNECT)
            }.build()
        MeetingNavigator.enterEmbeddedMeetingRoom(context, meetingModel)
        // The tracked flag is always true here, unlike in createMeetingRequest, where it depends
        // on the action type.
        if (!source.isNullOrEmpty()) {
            // Track analytics here
            MeetingAnalytics.trackVideoMeetingStarted(source, true)
        }
    }

    override fun isMeetingActive(): Boolean {
        return MeetingUtil.isPushEnabled()
    }

    override fun startMeetingIntent(context: Context, intent: Intent?) {
        MeetingShareHelper.showInviteDialog(context, intent)
    }

    override fun createMeetingDialog(activity: AbstractBaseActivity, email: String): Any? {
        // Returns the delegate itself, so the caller keeps a reference to it after schedule has
        // been called.
        return ScheduleMeetingDelegate(activity).apply {
            schedule(email, 5)
        }
    }

    override fun fetchMeetingDetails(meetingId: Long, uiChecker: BaseView, listener: ResultListener) {
        // Cancels the RC video call with this id; a null message from the callback is passed on as
        // an empty string.
        ControllerFacade.createRcvUi().cancelRcVideoCall(meetingId, object : ICancelRcVideoCallback() {
            override fun onRcVideoCancelled(success: Boolean, message: String?) {
                listener.onResult(success, message.orEmpty())
            }
        })
    }

    override fun createMeetingRequest(
        activity: Activity,
        meetingId: Long,
        isVideoCall: Boolean,
        source: String?
    ): Any? {
        // The E2EE flag comes from the instant-meeting setting of a settings controller built with
        // null arguments.
        val e2EE =
            ControllerFacade.createRcvSettingsUiController(null, null).useE2eeForInstant
        val launcher = MeetingActionFactory.createDefaultAction(activity)
        launcher.startVideoCall(meetingId, isVideoCall, e2EE)

        // Without a source, the launcher is returned untracked. With a source, a native-join
        // launcher is tracked with a flag telling whether it is a MeetingJoinAction, and a
        // JoinMeetingAction without native join is tracked with false. Any other launcher is not
        // tracked.
        if (source.isNullOrEmpty()) {
            return launcher
        }

        // Track analytics here
        if (launcher.supportsNativeJoin()) {
            MeetingAnalytics.trackVideoMeetingStarted(source, launcher is MeetingJoinAction)
        } else if (launcher is JoinMeetingAction) {
            MeetingAnalytics.trackVideoMeetingStarted(source, false)
        }
        return launcher
    }

    override fun createMeetingCallbacks(listener: MeetingIdListener): ServiceListener {
        // The listener is added as both an event observer and an error listener, and the returned
        // object's unregister removes both, so callers must call it to detach.
        return MeetingEventListener(listener).also {
            RcvMeetingsManager.getInstance().addObserver(it)
            RcvMeetingsManager.getInstance().addErrorListener(it)
        }
    }

    override fun requestMeetingState(meetingId: Long, listener: ResultListener) {
        // Calls cancelRcMeeting on the Zoom meeting UI with the id converted to a string; a null
        // message is passed on as an empty string.
        ControllerFacade.createZoomMeetingUi().cancelRcMeeting(
            meetingId.toString(),
            object : ICancelVideoMeetingCallback() {
                override fun onVideoMeetingCancelled(success: Boolean, message: String?) {
                    listener.onResult(success, message.orEmpty())
                }
            }
        )
    }

    override fun isMeetingEnabled(): Boolean {
        return MeetingUtil.isInMeetingOrWebinar()
    }

    override fun openMeetingWaitingRoom(context: Context) {
        MeetingNavigator.notifyIncomingVideoCall(context)
    }

    override fun updateMeetingStatus(screen: String, enabled: Boolean) {
        MeetingAnalytics.trackVideoMeetingStarted(screen, enabled)
    }

    override fun endMeeting(activity: Activity) {
        // Only the in-meeting screen and the participant list are finished; any other activity is
        // left open and nothing is logged.
        if (activity is ActiveMeetingActivity || activity is ParticipantListActivity) {
            // The log message embeds the activity's string form.
            val text = "finish the $activity in the meeting"
            Logger2.info(TAG, text)
            activity.finish()
        }
    }

    override fun start1v1Meeting(activity: Activity, contactId: Long, source: String?, useE2ee: Boolean): Any? {
        // When useE2ee is false, encryption is off regardless of settings; when it is true, the
        // instant-meeting E2EE setting decides.
        val e2EE = if (useE2ee) {
            ControllerFacade.createRcvSettingsUiController(null, null).useE2eeForInstant
        } else {
            false
        }
        val launcher = MeetingNavigator.startSoloMeeting(
            activity,
            contactId,
            e2EE
        )

        // Unlike createMeetingRequest, this only tracks launchers that support native join, and
        // the launcher is returned either way.
        if (source.isNullOrEmpty()) {
            return launcher
        }

        // Track analytics here
        if (launcher.supportsNativeJoin()) {
            MeetingAnalytics.trackVideoMeetingStarted(source, launcher is MeetingJoinAction)
        }
        return launcher
    }

    override fun dismissMeetingNotice(phoneState: String) {
        // Off-hook puts the RC meeting on hold for the native call, and idle leaves native-call
        // mode. Any other phone state, such as ringing, changes nothing.
        if (TelephonyManager.EXTRA_STATE_OFFHOOK == phoneState) {
            RcvMeetingsManager.getInstance().holdForNativeCall()
        } else if (TelephonyManager.EXTRA_STATE_IDLE == phoneState) {
            RcvMeetingsManager.getInstance().exitNativeCallMode()
        }

        // The Zoom step runs only for the off-hook state and is skipped when no Zoom meeting
        // service is available.
        if (TelephonyManager.EXTRA_STATE_OFFHOOK == phoneState) {
            ZoomMeetingManager.getMeetingService()?.let { meetingService ->
                meetingService.h()
            }
        }
    }

    override fun showMeetingPrompt(activity: Activity, isInstant: Boolean) {
        MeetingNavigator.startInstantMeeting(activity, isInstant)
    }

    override fun showDismissibleDialog(context: Context, listener: DialogInterface.OnDismissListener?): Boolean {
        return MeetingUtil.checkNotInVideoCall(context, listener)
    }

    override fun scheduleMeeting(
        activity: Activity,
        meetingId: String,
        hostId: Long,
        joinUrl: String,
        source: String?
    ): Any? {
        // The service type is looked up from the meeting type name read out of the join URL, and
        // the passcode comes from the same URL.
        val serviceType = VideoServiceType.fromDisplayName(MeetingCommonUtils.getMeetingTypeName(joinUrl))
        val meetingPassword = MeetingCommonUtils.getMeetingPasswordFromLink(joinUrl)
        val launcher = MeetingActionFactory.create(
            activity,
            MeetingModel(serviceType, joinUrl, meetingId, meetingPassword, "")
        )
        // The type check is stored once so that the same value picks the join path and the
        // analytics flag. A MeetingJoinAction joins through the embedded room with a group-join
        // model connected to audio. Any other launcher joins with the host id and default
        // MeetingOptions.
        val isJoinAction = launcher is MeetingJoinAction
        if (isJoinAction) {
            val meetingModel =
                RcvModel.RcvModelBuilder(MeetingType.JoinGroupMeeting).configure { builder ->
                    builder.setMeetingId(meetingId)
                    builder.setHostId(hostId)
                    builder.setSubject(CommonProfileInformation.getUserDisplayName())
                    builder.setInviteCode(joinUrl)
                    builder.setAudioOption(EAudioConnectOption.CONNECT)
                }.build()
            MeetingNavigator.enterEmbeddedMeetingRoom(activity, meetingModel)
        } else {
            launcher.joinMeetingWithOptions(hostId, MeetingOptions())
        }

        if (!source.isNullOrEmpty()) {
            // Track analytics here
            MeetingAnalytics.trackVideoMeetingStarted(source, isJoinAction)
        }
        return launcher
    }

    override fun clearMeetingCache() {
        // Leave-on-task-removal is suspended only while a Zoom meeting is running; otherwise
        // nothing happens.
        if (ZoomMeetingManager.isCurrentlyInMeeting()) {
            ZoomLeaveWhenTaskRemovedManager.disableLeaveWhenTaskRemovedForAWhile()
        }
    }

    override fun resolveIxvaLorNumber(
        joinUrl: String,
        accessCode: String
    ): String? {
        return MeetingBrandingHelper.buildIxvaLorUri(
            joinUrl,
            accessCode
        )
    }

    override fun getMeetingId(): String {
        return MeetingUtil.getCurrentMeetingId()
    }

    /**
     * Only NumberFormatException is caught and turned into null after logging, so any other
     * exception from createMeetingModel propagates to the caller of handleScheme.
     */
    private fun getMeetingModelByScheme(scheme: String): MeetingModel? {
        var meetingModel : MeetingModel?
        try {
            meetingModel = MeetingBrandingHelper.createMeetingModel(scheme)
        } catch (e: NumberFormatException) {
            Logger2.error(TAG, "Error in format scheme", e)
            return null
        }
        return meetingModel
    }

    private fun handleMeetingAction(activity: Activity, meetingModel: MeetingModel) : MeetingActions {
        val launcher = MeetingActionFactory.create(activity, meetingModel)
        // Track analytics here
        if (launcher.supportsNativeJoin()) {
            MeetingAnalytics.trackVideoMeetingStarted("external meeting link", launcher is MeetingJoinAction)
        } else if (launcher is JoinMeetingAction) {
            MeetingAnalytics.trackVideoMeetingStarted("external meeting link", false)
        }
        // A MeetingJoinAction is opened in the embedded room with the model's id, password and
        // URL. Every other launcher joins by itself under the user's display name, with default
        // options and false as its last argument.
        when (launcher) {
            is MeetingJoinAction -> {
                MeetingNavigator.enterEmbeddedMeetingRoom(
                    activity,
                    RcvModel.RcvModelBuilder(MeetingType.JoinMeeting).configure { builder ->
                        builder.setMeetingId(meetingModel.meetingId)
                        builder.setPasscode(meetingModel.meetingPwd)
                        builder.setSubject(CommonProfileInformation.getUserDisplayName())
                        builder.setInviteCode(meetingModel.meetingUrl)
                    }.build()
                )
            }
            else -> {
                launcher.joinMeeting(CommonProfileInformation.getUserDisplayName(), MeetingOptions(), false)
            }
        }
        return launcher
    }

    companion object {
        /**
         * Log tag shared by this class's Logger2 calls.
         */
        const val TAG = "MeetingService"
    }
}
