/*
 * Shows a floating preview window of the current meeting above other apps. The window is kept up
 * through FloatingViewHost lifecycle callbacks. On create it wires a MeetingPreviewContainer,
 * registers two local broadcast receivers and observes the view model's LiveData. Each observer
 * either pushes state into the container or navigates through MeetingNavigator using the top
 * activity. Many of these paths end by stopping the preview through MeetingPreviewManager. The
 * window's position is saved in MeetingPreviewManager.previewSize, so the next preview instance
 * reopens at the same spot.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.attofficeathand.android.R
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.floating.FloatingDialogs
import com.selvedex.video.meeting.common.floating.FloatingViewHost
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget.MeetingPreviewContainer
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode

import app.meeting.util.MeetingUtil
import meeting.state.RatePageInfo
import videoconfig.VideoConfigurationCenter
import app.meeting.viewmodel.InMeetingPreviewViewModel

class MeetingPreviewFloatingWidget(context: Context) : FloatingViewHost(context) {
    /**
     * Owned by this widget and built directly, with no factory; onDestroyFloatingView tears it
     * down with destroyAll.
     */
    private val viewModel: InMeetingPreviewViewModel = InMeetingPreviewViewModel()
    /**
     * Null until setupContainer finds it in the inflated layout; every use goes through ?., so
     * calls made before then do nothing.
     */
    private var container: MeetingPreviewContainer? = null
    /**
     * Set from the start intent in onStartCommand, which copies it into the container only if the
     * container already exists at that moment.
     */
    private var isE2eeMeeting: Boolean = false
    /**
     * Both receivers are kept as fields so the same instances registered in onCreateFloatingView
     * can be unregistered in onDestroyFloatingView.
     */
    private val themeChangedReceiver = ThemeChangedReceiver()
    private val leaveBroadcastReceiver = LeaveBroadcastReceiver()

    /**
     * Opens the active meeting when one is in progress.
     *
     * @return whether an active meeting is in progress
     */
    private fun showUnreadChatMessage(
        meetingId: String,
        unreadChatMessage: UnreadChatMessage?,
        shouldShowUnmutedByHostDialog: Boolean?,
        shouldShowVideoTurnOnByHostDialog: Boolean?
    ): Boolean {
        // The result only reports whether an active meeting was in progress, not whether
        // navigation happened. It stays true even when there is no top activity to navigate from.
        var result = false
        if (RcvMeetingsManager.getInstance().isActiveMeetingInProgress) {
            result = true
            // leaveEvent maps a null meetingId to "", so this branch re-enters the embedded room
            // with a joining model. waitingRoomEnabled falls back to false when there is no
            // pending model.
            if (meetingId.isEmpty()) {
                val activity = ApplicationState.getInstance().topActivity ?: return result
                val rcvModel = RcvModel(
                    meetingType = MeetingType.IsJoiningMeeting,
                    minimizeOnEnter = RcvMeetingsManager.getInstance().isMinimized,
                    waitingRoomEnabled = RcvMeetingsManager.getInstance().pendingModel?.waitingRoomEnabled ?: false
                )
                MeetingNavigator.enterEmbeddedMeetingRoom(activity, rcvModel)
            } else {
                val activity = ApplicationState.getInstance().topActivity ?: return result
                // With a known id, the meeting is restarted by id. The two host-dialog flags are
                // passed as muteOnEntry and disableCamera, and audio playback and VoIP are both
                // off.
                MeetingNavigator.startActiveMeeting(
                    context = activity,
                    meetingId = meetingId,
                    willPlayAudio = false,
                    unreadChatContent = unreadChatMessage,
                    muteOnEntry = shouldShowUnmutedByHostDialog,
                    disableCamera = shouldShowVideoTurnOnByHostDialog,
                    considerVoip = false
                )
            }
        }
        return result
    }

    private fun dismissMeetingDialogs() {
        // Without a top activity there is nothing to open the transition on, so the call is
        // skipped.
        val topActivity = ApplicationState.getInstance().topActivity ?: return
        MeetingNavigator.openMeetingTransition(topActivity)
    }

    private fun showRcvModel(rcvModel: RcvModel?, waitingRoomMode: WaitingRoomMode?) {
        val activity = ApplicationState.getInstance().topActivity ?: return
        // The waitingMode argument uses ?: return, which is evaluated while the arguments are
        // built. A null mode therefore returns before showWaitingRoom is ever called.
        MeetingNavigator.showWaitingRoom(
            activity = activity,
            model = rcvModel,
            waitingMode = waitingRoomMode ?: return
        )
    }

    private fun endMeeting() {
        // Reached only from the container's back click, after the position has been saved.
        viewModel.onToolbarAction()
    }

    override fun onCreateFloatingView() {
        super.onCreateFloatingView()
        // Check MeetingPreviewService is needed or not.
        if (!RcvMeetingsManager.getInstance().isActiveMeetingInProgress &&
            !RcvMeetingsManager.getInstance().isInWaitingRoomState
        ) {
            // Stops the preview service when there is neither an active meeting nor a waiting
            // room. Setup below still runs in this instance.
            context.stopService(Intent(context, MeetingPreviewService::class.java))
        }
        // The container must exist before observeViewModel, because LiveData delivers its current
        // values as soon as an observer is added.
        setupContainer()
        viewModel.setupWaitingRoom()
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(leaveBroadcastReceiver, IntentFilter("LEAVE_ACTIVE_MEETING"))
        observeViewModel()
        LocalBroadcastManager.getInstance(context).registerReceiver(themeChangedReceiver, IntentFilter("ACTION_THEME_CHANGED"))
    }

    private fun setupContainer() {
        // Snaps the window to screen edges, keeps it between the action bar height and the bottom
        // offset, and restores the last saved position.
        floatingView?.let {
            it.setShouldAttachToEdge(true)
            it.setTopOffset(ResourceUtils.getDimensionPixel(it.context, R.dimen.action_bar_height))
            it.setBottomOffset(ResourceUtils.getDimensionPixel(it.context, R.dimen.meeting_preview_floating_bottom_offset))
            it.position = MeetingPreviewManager.previewSize
        }
        container = findViewById(R.id.meetingPreviewContainer)
        // The position is saved before ending so that a later preview reopens where this one was
        // left.
        container?.onBackClickListener = {
            saveFloatingPosition()
            endMeeting()
        }
        container?.onAudioClickListener = {
            checkMicrophonePermission()
        }
        container?.onUnHoldMeetingClickListener = {
            checkAnotherCallInProgress()
        }
    }

    private fun observeViewModel() {
        // Most observers are bound to this widget as lifecycle owner and skip null values with
        // ?.let.
        viewModel.meetingState.observe(this) {
            it?.let {
                container?.setMeetingMode(it)
            }
        }
        viewModel.screenSharingModel.observe(this) {
            it?.let {
                container?.updateScreenSharing(it)
            }
        }
        viewModel.videoTrack.observe(this) {
            it?.let {
                container?.updateVideoTrack(it)
                // Expands at once, without animation, to show the newly bound track.
                container?.expand(0L)
            }
        }
        // This observer is not tied to the widget's lifecycle; a null value counts as false.
        viewModel.sharingActive.observeForever {
            container?.setMirror(it == true)
        }
        viewModel.participant.observe(this) {
            // Passed through even when null, so the container receives cleared participant state
            // too.
            container?.updateParticipant(it)
        }
        viewModel.leaveEvent.observe(this) { info ->
            info?.let {
                // The preview is stopped before navigating back into the meeting; the Boolean
                // result is not used here.
                MeetingPreviewManager.stopMeetingPreview(context)
                showUnreadChatMessage(
                    meetingId = it.meetingId ?: "",
                    unreadChatMessage = it.unreadChatMessage,
                    shouldShowUnmutedByHostDialog = it.shouldShowUnmutedByHostDialog,
                    shouldShowVideoTurnOnByHostDialog = it.shouldShowVideoTurnOnByHostDialog
                )
            }
        }
        viewModel.shareRequest.observe(this) {
            it?.let {
                // Opens the waiting room for the pending model, then stops the preview.
                showRcvModel(it.pendingJoinModel, it.waitingMode)
                refreshLayout()
            }
        }
        viewModel.muteState.observe(this) {
            // Any emission, null included, opens the meeting transition and then stops the
            // preview.
            dismissMeetingDialogs()
            refreshLayout()
        }
        viewModel.muteRequest.observe(this) {
            // Only an explicit true shows the dialog; false and null do nothing.
            if (it == true) {
                showUnmuteNotAllowed()
            }
        }
        viewModel.audioState.observe(this) {
            it?.let {
                container?.updateAudioState(it)
            }
        }
        viewModel.inMeeting.observe(this) {
            // Any change of this value stops the preview.
            refreshLayout()
        }
        viewModel.audioLevel.observe(this) {
            it?.let {
                // The audioLevel value is handed to updateUnreadCount.
                container?.updateUnreadCount(it)
            }
        }
        viewModel.meetingInfo.observe(this) {
            it?.let {
                container?.bindBannerInfo(it)
            }
        }
        viewModel.annotationEvents.observe(this) {
            it?.let {
                container?.updateAnnotation(it)
            }
        }
        viewModel.annotations.observe(this) {
            container?.setAnnotationViewModel(it)
        }
        viewModel.previewReady.observe(this) {
            container?.setControlsVisible(it == true)
        }
        viewModel.infoState.observe(this) {
            it?.let {
                // A non-null RatePageInfo leads to the quality feedback page through joinMeeting.
                joinMeeting(it)
            }
        }
        viewModel.muteStateFlag.observe(this) {
            // Shows the dialog on every emission, whatever the value.
            showVideoChatUnavailable()
        }
    }

    private fun saveFloatingPosition() {
        // Saves only a non-null position; otherwise the previously stored one is kept.
        floatingView?.let {
            it.position?.let { position -> MeetingPreviewManager.previewSize = position }
        }
    }

    private fun showVideoChatUnavailable() {
        val activity = ApplicationState.getInstance().topActivity ?: return
        // Dismissing this dialog stops the preview.
        FloatingDialogs.showConfirmDialog(
            activity,
            activity.getString(R.string.can_not_initiate_video_chat),
            activity.getString(R.string.can_not_initiate_video_chat_message),
            activity.getString(R.string.ok),
            onDismiss = {
                refreshLayout()
            }
        )
    }

    private fun showUnmuteNotAllowed() {
        val activity = ApplicationState.getInstance().topActivity ?: return
        FloatingDialogs.showConfirmDialog(
            activity,
            activity.getString(VideoConfigurationCenter.copy().doesNotAllowUnmutingTitle()),
            activity.getString(VideoConfigurationCenter.copy().doesNotAllowUnmutingMsg()),
            activity.getString(R.string.ok)
        )
    }

    private fun joinMeeting(ratePageInfo: RatePageInfo) {
        val activity = ApplicationState.getInstance().topActivity ?: return
        // Opens quality feedback for the given meeting and session ids; it does not join anything.
        MeetingNavigator.openQualityFeedback(
            context = activity,
            meetingId = ratePageInfo.meetingId,
            sessionId = ratePageInfo.sessionId
        )
    }

    override fun createThemedContext(context: Context): ContextThemeWrapper {
        // Uses the top activity's theme so the overlay matches the app, falling back to the host's
        // default context when no activity or theme is available.
        val activity = ApplicationState.getInstance().topActivity
        val theme = activity?.theme
        return if (theme == null) {
            super.createThemedContext(context)
        } else {
            ContextThemeWrapper(context, theme)
        }
    }

    @SuppressLint("InflateParams")
    override fun createContentView(): View {
        // Inflated with a null root because the overlay has no parent at this point, so root
        // layout params are not applied.
        return LayoutInflater.from(context).inflate(R.layout.meeting_preview_layout, null)
    }

    override fun onDestroyFloatingView() {
        // The container and view model are released first, the preview is marked not started, and
        // the window is hidden. The receivers are unregistered before the host's own teardown.
        container?.release()
        viewModel.destroyAll()
        MeetingPreviewManager.setStarted(false)
        floatingView?.hide()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(themeChangedReceiver)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(leaveBroadcastReceiver)
        super.onDestroyFloatingView()
    }

    override fun onStartFloating() {
        // Hidden at start; onResumeFloating makes it visible only when overlay permission is
        // granted.
        floatingView?.visibility = View.GONE
        super.onStartFloating()
    }

    override fun onResumeFloating() {
        super.onResumeFloating()
        // Without permission to draw overlays the preview cannot be shown, so it is stopped
        // instead.
        if (Settings.canDrawOverlays(context)) {
            floatingView?.show()
            floatingView?.visibility = View.VISIBLE
            container?.updateMeetingViews()
        } else {
            refreshLayout()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) {
        super.onStartCommand(intent, flags, startId)
        // A missing intent or extra counts as not end-to-end encrypted.
        isE2eeMeeting = intent?.getBooleanExtra(EXTRA_IS_E2EE, false) ?: false
        container?.e2eeMeeting = isE2eeMeeting
    }

    private fun refreshLayout() {
        // Stops the preview; it does not redraw the window.
        MeetingPreviewManager.stopMeetingPreview(context)
    }

    private fun checkMicrophonePermission() {
        // With microphone permission the audio is toggled; otherwise a dialog offers to open the
        // app settings.
        if (PermissionChecker.hasPermissions(context, AppPermissions.MICROPHONE)) {
            viewModel.toggleAudio()
        } else {
            val activity = ApplicationState.getInstance().topActivity ?: return
            FloatingDialogs.showConfirmDialog(
                activity,
                activity.getString(R.string.no_access_to_microphone),
                context.getString(
                    R.string.ixlevan_does_not_have_access_to_your_microphone_message,
                    activity.getString(R.string.full_app_name)
                ),
                activity.getString(R.string.ok),
                activity.getString(R.string.cancel),
                onPositiveClick = {
                    IntentUtils.openAppSettings(context)
                }
            )
        }
    }

    private fun checkAnotherCallInProgress() {
        // While another call blocks the meeting, only an information dialog is shown; otherwise
        // the view model handles the unhold click through openSettings.
        if (MeetingUtil.isCallBlocked()) {
            val activity = ApplicationState.getInstance().topActivity ?: return
            FloatingDialogs.showConfirmDialog(
                activity,
                activity.getString(R.string.another_call_in_progess),
                activity.getString(R.string.another_call_in_progress_message),
                activity.getString(R.string.ok)
            )
        } else {
            viewModel.openSettings()
        }
    }

    private inner class LeaveBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The action check guards against other actions reaching this receiver; a match stops
            // the preview.
            if (intent != null && "LEAVE_ACTIVE_MEETING" == intent.action) {
                MeetingPreviewManager.stopMeetingPreview(context)
            }
        }
    }

    private inner class ThemeChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && "ACTION_THEME_CHANGED" == intent.action) {
                // On a theme change, the waiting room theme and the avatar are redrawn.
                container?.refreshWaitingRoomTheme()
                container?.updateIxvaLorAvatar()
            }
        }
    }

    companion object {
        /**
         * Intent extra key read in onStartCommand; its Boolean value defaults to false.
         */
        const val EXTRA_IS_E2EE = "EXTRA_IS_E2EE"
    }
}
