package com.selvedex.video.meeting.component.inmeeting.inmeeting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.ui.app.ApplicationState
import com.selvedex.ui.app.PermissionStrings
import com.selvedex.ui.fcm.FCMServiceHelper
import com.selvedex.ui.meetings.MeetingErrorDialogs
import com.selvedex.ui.meetings.MeetingNavigator
import com.selvedex.ui.meetings.Track
import com.selvedex.ui.meetings.common.SwipeableViewPager
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder
import com.selvedex.ui.meetings.rcv.dialog.PstnDialog
import com.selvedex.ui.meetings.rcv.inmeeting.hold.RcvHoldMeetingView
import com.selvedex.ui.meetings.rcv.inmeeting.meetingspeaker.speakerlist.SpeakerListManager
import com.selvedex.ui.meetings.rcv.inmeeting.model.ConnectionStatus
import com.selvedex.ui.meetings.rcv.inmeeting.model.MeetingError
import com.selvedex.ui.meetings.rcv.inmeeting.viewmodels.FullScreenViewModel
import com.selvedex.ui.meetings.rcv.inmeeting.viewmodels.InviteParticipantViewModel
import com.selvedex.ui.meetings.rcv.inmeeting.viewmodels.LocalParticipantViewModel
import com.selvedex.ui.meetings.rcv.inmeeting.viewmodels.MeetingControlViewModel
import com.selvedex.ui.meetings.rcv.inmeeting.viewmodels.MeetingHintViewModel
import com.selvedex.ui.meetings.rcv.inmeeting.viewmodels.ScreenSharingViewModel
import com.selvedex.ui.meetings.rcv.inmeeting.viewmodels.SpeakerListViewModel
import com.selvedex.ui.meetings.rcv.model.MeetingSession
import com.selvedex.ui.meetings.rcv.model.RcvModel
import com.selvedex.ui.meetings.rcv.status.MeetingStatus
import com.selvedex.ui.phone.PhoneUtils
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.BaseDialogFragment
import com.selvedex.uikit.base.dialogfragment.DialogCallback
import com.selvedex.uikit.base.dialogfragment.DialogFragments
import com.selvedex.uikit.base.field.BaseField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.TextField
import com.selvedex.uikit.permission.PermissionHelper
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.Toasts
import com.selvedex.uikit.utils.WindowStyles
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.DeviceUtils

class ActiveMeetingActivity : AbstractBaseActivity(), EndMeetingDialog.Listener, MeetingControlListener,
    LayoutListener, DialogCallback {
    override val layoutId: Int
        get() = 0

    private var isTablet: Boolean = false

    private lateinit var meetingControlViewModel: MeetingControlViewModel

    private lateinit var inviteParticipantViewModel: InviteParticipantViewModel

    private lateinit var speakerListViewModel: SpeakerListViewModel

    private lateinit var meetingHintViewModel: MeetingHintViewModel

    private lateinit var localParticipantViewModel: LocalParticipantViewModel

    private lateinit var screenSharingViewModel: ScreenSharingViewModel

    private lateinit var fullScreenViewModel: FullScreenViewModel

    private lateinit var rcvModel: RcvModel

    private var pagerAdapter: MeetingPagerAdapter? = null

    private var passwordDialogFragment: BaseDialogFragment? = null

    private var durationDialog: AlertDialog? = null

    private var unmuteDialog: AlertDialog? = null

    private var cameraDialog: AlertDialog? = null

    private var isMeetingErrorShown: Boolean = false

    private var isPstn: Boolean = false

    private val leaveReceiver = LeaveMeetingReceiver()

    private var pageIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTablet = DeviceUtils.isTablet(this)
        WindowStyles.setupWindow(window)
        setupWindowFlags()
        setContentView(R.layout.active_meeting_activity)
        restoreState(savedInstanceState)
        initViewPager()
        initMeetingControlViewModel()
        observeMeetingControlViewModel()
        bindMeetingControl()
        registerLeaveReceiver()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        WindowStyles.updateForTablet(this, ScreenUtils.getScreenType(this) == 2)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        WindowStyles.onConfigurationChanged(this, newConfig)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the session as its enum ordinal, with Int.MIN_VALUE when there is none.
        // restoreState hands this number back to MeetingSession.fromValue.
        outState.putInt("rcv_model_type", rcvModel.meetingSession?.ordinal ?: Int.MIN_VALUE)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Returning to the meeting removes the PSTN connected notification.
        FCMServiceHelper.instance.cancelNotification(R.id.pstn_connected_notification_id)
    }

    override fun onDestroy() {
        // The receiver is unregistered first, so a leave broadcast cannot call finish during
        // teardown.
        unregisterLeaveReceiver()
        SpeakerListManager.instance.clear()
        SpeakerListManager.instance.release()
        super.onDestroy()
    }

    protected override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        if (intent == null || !intent.hasExtra("EXTRA_RCV_MODEL")) {
            Logger.e("ActiveMeetingActivity", "The rcv model is not exist.")
            finish()
            return
        }
        // The safe cast turns an extra of another Parcelable type into null, so both a missing and
        // a wrong model close the activity.
        val model = intent.getParcelableExtra<Parcelable>("EXTRA_RCV_MODEL") as? RcvModel
        if (model == null) {
            Logger.e("ActiveMeetingActivity", "The rcv model is null.")
            finish()
            return
        }
        rcvModel = model
    }

    override fun onBackPressed() {
        val viewPager = findViewById<SwipeableViewPager>(R.id.viewPager)
        val currentPageIndex = viewPager.currentItem
        // Away from the main page, Back closes the screen only for a logged-in user with
        // in-meeting multitask permission. Otherwise it is ignored.
        if (currentPageIndex != pagerAdapter?.mainPageIndex) {
            if (CommonProfileInformation.isLoggedIn() &&
                (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.IN_MEETING_MULTITASK))
            ) {
                finish()
            }
            return
        }
        // On the main page, Back never finishes. It moves to the secondary page if the adapter has
        // one.
        pagerAdapter?.secondaryPageIndex?.let { secondaryPageIndex ->
            findViewById<SwipeableViewPager>(R.id.viewPager).currentItem = secondaryPageIndex
        }
    }

    override fun setSystemBarsVisible(visible: Boolean) {
        // Fullscreen toggling applies only while the current page is a screen sharing page. 0
        // clears every system UI flag.
        if (isCurrentPageScreenSharing()) {
            window.decorView.systemUiVisibility = if (visible) {
                0
            } else {
                View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    override fun onAudioRequested() {
        meetingControlViewModel.requestAudio(this)
    }

    override fun onVideoRequested() {
        meetingControlViewModel.requestVideo(this)
    }

    override fun onLeaveRequested() {
        meetingControlViewModel.leave()
    }

    override fun setSwipePagingEnabled(enable: Boolean) {
        findViewById<SwipeableViewPager>(R.id.viewPager).setPagingEnabled(enable)
    }

    override fun onPasswordFieldChanged(field: BaseField?) {
        if (field?.fieldId == FieldId.MEETING_PASSWORD_FIELD_ID) {
            // Each change to the password field is forwarded straight to the meeting manager.
            RcvMeetingManagerHolder.holder.meetingManager.setMeetingPassword((field as? TextField)?.text)
        }
    }

    override fun onPasswordDialogCancelled(field: BaseField?) {
        if (field?.fieldId == FieldId.MEETING_PASSWORD_FIELD_ID) {
            // Cancelling the password stops the join and closes the screen. Other fields are
            // ignored.
            RcvMeetingManagerHolder.holder.meetingManager.interruptMeeting()
            finish()
        }
    }

    private fun setupWindowFlags() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // API 27 and later use the activity methods. Older releases need the deprecated window
        // flags, which also dismiss the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
    }

    /**
     * Runs after the intent is handled and before bindMeetingControl, so initMeeting sees the
     * restored session. rcvModel is lateinit, so this throws UninitializedPropertyAccessException
     * if handleIntent has not assigned it yet.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val value = savedInstanceState.getInt("rcv_model_type", 0)
            val session = MeetingSession.fromValue(value)
            rcvModel.meetingSession = session
        }
    }

    private fun initViewPager() {
        val list: List<MeetingPage>
        if (isTablet) {
            list = listOf(MeetingPage(this, MeetingPageType.SPEAKER_PAGE))
        } else {
            list = listOf(
                MeetingPage(this, MeetingPageType.DRIVING_MODE_PAGE),
                MeetingPage(this, MeetingPageType.SPEAKER_PAGE)
            )
        }
        val viewPager = findViewById<SwipeableViewPager>(R.id.viewPager)
        pagerAdapter = MeetingPagerAdapter(supportFragmentManager, list)
        viewPager.adapter = pagerAdapter
        // On phones, index 1 is the speaker page, with driving mode at 0. A tablet has one page,
        // and ViewPager clamps the index to the last page, 0.
        viewPager.currentItem = 1
        // Swiping stays off until startMeetingSession turns it back on.
        viewPager.setPagingEnabled(false)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            // Reports 3 whenever the main page is current. Otherwise it reports pageIndex, which
            // observeFullScreen keeps at 1 or 2.
            override fun onPageScrollStateChanged(state: Int) {
                if (isOnMainPage()) {
                    RcvMeetingManagerHolder.holder.meetingManager.setCurrentPage(3)
                } else {
                    RcvMeetingManagerHolder.holder.meetingManager.setCurrentPage(pageIndex)
                }
            }
        })
    }

    private fun initMeetingControlViewModel() {
        meetingControlViewModel = ViewModelProviders.of(this).get(MeetingControlViewModel::class.java)
    }

    private fun observeMeetingControlViewModel() {
        meetingControlViewModel.meetingState.observe(this, Observer { state ->
            if (state != null) {
                handleMeetingState(state)
            }
        })
        meetingControlViewModel.holdAction.observe(this, Observer { action ->
            if (action != null) {
                handleHoldAction(action)
            }
        })
        meetingControlViewModel.connectionStatus.observe(this, Observer { status ->
            handleConnectionStatus(status)
        })
        meetingControlViewModel.meetingError.observe(this, Observer { error ->
            showMeetingErrorDialog(error)
        })
        meetingControlViewModel.passwordText.observe(this, Observer { text ->
            setTimeText(text ?: "")
        })
        meetingControlViewModel.meetingInfo.observe(this, Observer { info ->
            rcvModel.meetingId = info?.meetingId
        })
    }

    private fun observeSpeakerList() {
        speakerListViewModel.activeCount.observe(this, Observer { count ->
            if (count != null) {
                updateAttendeesCount(count)
            }
        })
    }

    private fun observeMeetingHint() {
        meetingHintViewModel.hintEvent.observe(this, Observer { event ->
            if (event != null) {
                dispatchRcvEvent(event)
            }
        })
        meetingHintViewModel.toastEvent.observe(this, Observer { event ->
            if (event != null) {
                showToast(event)
            }
        })
    }

    private fun registerLeaveReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(leaveReceiver, IntentFilter("LEAVE_ACTIVE_MEETING"))
    }

    private fun unregisterLeaveReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(leaveReceiver)
    }

    private fun showToast(event: RcvEvent) {
        Toasts.show(this, Toasts.Gravity.CENTER, Toasts.Style.COMMON, event.message).show()
        findViewById<RelativeLayout>(R.id.rootView).announceForAccessibility(event.message)
    }

    private fun dispatchRcvEvent(event: RcvEvent) {
        when (event.name) {
            RcvEventName.ACTIVECALL_CAPACITY_LIMIT_WARNING,
            RcvEventName.ACTIVECALL_DURATION_WARNING -> showDurationWarningToast(event.reserved, event.message)

            RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT,
            RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER -> {
                showDurationLimitDialog(event.reserved, event.message)
            }

            RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR,
            RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR -> showUnmuteRequestDialog()

            RcvEventName.HOSTCONTROL_VIDEO_UNMUTED_BY_MODERATOR -> showCameraRequestDialog()
            else -> {}
        }
    }

    private fun showDurationLimitDialog(title: String, message: String) {
        // Only one duration dialog at a time. Its dismissal, by button or otherwise, leads to the
        // quality screen and clears the reference.
        if (durationDialog == null || durationDialog?.isShowing == false) {
            durationDialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener {
                    showQualityScreen()
                    durationDialog = null
                }.show()
        }
    }

    private fun showDurationWarningToast(title: String, message: String) {
        AlertDialogs.showAlert(this, title, message)
    }

    private fun showToast(@StringRes title: Int, @StringRes message: Int) {
        AlertDialogs.showAlertFromRes(this, title, message)
    }

    private fun showCameraRequestDialog() {
        val currentPageIndex = findViewById<SwipeableViewPager>(R.id.viewPager).currentItem
        // The camera request is offered only while the secondary page is current. Otherwise the
        // event is dropped.
        if (pagerAdapter?.secondaryPageIndex == currentPageIndex) {
            cameraDialog = AlertDialog.Builder(this)
                .setTitle(null)
                .setMessage(getString(R.string.allow_moderator_to_turn_on_your_camera))
                .setPositiveButton(R.string.allow) { dialogInterface, i ->
                    if (PermissionHelper.hasPermission(this, PermissionStrings.CAMERA)) {
                        localParticipantViewModel.setVideoEnabled(true)
                    } else {
                        requestCameraPermission()
                    }
                }
                .setNegativeButton(R.string.do_not_allow) { _, _ -> }
                .setOnDismissListener { cameraDialog = null }
                .show()
        }
    }

    private fun showUnmuteRequestDialog() {
        // The moderator unmute request applies only to internet audio, and only one such dialog is
        // shown at a time.
        if (RcvMeetingManagerHolder.holder.meetingManager.audioSource == EAudioSource.INTERNET_AUDIO) {
            if (unmuteDialog == null || unmuteDialog?.isShowing == false) {
                unmuteDialog = AlertDialog.Builder(this)
                    .setTitle(null)
                    .setMessage(getString(R.string.allow_moderator_to_unmute_you))
                    .setPositiveButton(R.string.allow) { dialogInterface, i ->
                        if (localParticipantViewModel.isAudioAllowed()) {
                            if (PermissionHelper.hasPermission(this, PermissionStrings.MICROPHONE)) {
                                localParticipantViewModel.setAudioEnabled(false)
                            } else {
                                requestMicrophonePermission()
                            }
                        } else {
                            showToast(
                                R.string.rcv_does_not_allw_unmuting_title,
                                R.string.rcv_does_not_allw_unmuting_msg
                            )
                        }
                    }
                    .setNegativeButton(R.string.do_not_allow) { _, _ -> }
                    .setOnDismissListener { unmuteDialog = null }
                    .show()
            }
        }
    }

    private fun handleConnectionStatus(status: ConnectionStatus?) {
        // Each of these dialogs closes the activity when dismissed. Other statuses, including
        // null, are ignored.
        when (status) {
            ConnectionStatus.CALL_IN_PROGRESS -> showCallInProgressDialog()
            ConnectionStatus.MEETING_IN_PROGRESS -> showVideoCallDialog()
            ConnectionStatus.NETWORK_ERROR -> showNetworkErrorDialog()
            else -> {}
        }
    }

    private fun showNetworkErrorDialog() {
        AlertDialogs.showNetworkErrorDialog(this, DialogInterface.OnDismissListener {
            finish()
        })
    }

    private fun showCallInProgressDialog() {
        PhoneUtils.showCallInProgressDialog(this, DialogInterface.OnDismissListener {
            finish()
        })
    }

    private fun showVideoCallDialog() {
        AlertDialogs.showAlertWithDismiss(this, R.string.on_video_call, R.string.on_video_call_message,
            DialogInterface.OnDismissListener {
                finish()
            })
    }

    private fun requestMicrophonePermission() {
        PermissionHelper.request(this)
            .permission(PermissionStrings.MICROPHONE)
            .onGranted {
                localParticipantViewModel.setAudioEnabled(false)
            }
            .onDenied {
                localParticipantViewModel.setAudioEnabled(true)
            }
            .request()
    }

    private fun requestCameraPermission() {
        PermissionHelper.request(this)
            .permission(PermissionStrings.CAMERA)
            .onGranted {
                localParticipantViewModel.setVideoEnabled(true)
            }
            .onDenied {
                localParticipantViewModel.setVideoEnabled(false)
            }
            .request()
    }

    private fun handleMeetingState(meetingState: MeetingState) {
        Logger.d("ActiveMeetingActivity", "Meeting state changed: $meetingState")
        when (meetingState) {
            MeetingState.STARTED -> startMeetingSession()
            MeetingState.END -> finish()
            MeetingState.WAITING_FOR_HOST -> handleWaitingForHost()
            MeetingState.REQUIRE_PASSWORD -> onPasswordRequired()
            MeetingState.PASSWORD_ACCEPTED -> onPasswordAccepted()
            else -> {}
        }
    }

    private fun startMeetingSession() {
        RcvMeetingManagerHolder.holder.meetingManager.run {
            setCurrentPage(pageIndex)
            enableReceiveActiveSpeakerVideo(false)
            val sessionId = this.sessionId
            // These view models need the live sessionId, so they are created only once the meeting
            // has STARTED. Everything that reads them, including the moderator dialogs reached
            // through hint events, depends on this running first.
            inviteParticipantViewModel = ViewModelProviders.of(this@ActiveMeetingActivity).get(InviteParticipantViewModel::class.java)
            speakerListViewModel =
                ViewModelProviders.of(
                    this@ActiveMeetingActivity,
                    SpeakerListViewModel.SpeakerListViewModelFactory(sessionId)
                ).get(SpeakerListViewModel::class.java)
            meetingHintViewModel = ViewModelProviders.of(this@ActiveMeetingActivity).get(MeetingHintViewModel::class.java)
            localParticipantViewModel =
                ViewModelProviders.of(
                    this@ActiveMeetingActivity,
                    LocalParticipantViewModel.Factory(sessionId)
                ).get(LocalParticipantViewModel::class.java)
            screenSharingViewModel =
                ViewModelProviders.of(
                    this@ActiveMeetingActivity,
                    ScreenSharingViewModel.Factory(sessionId)
                ).get(ScreenSharingViewModel::class.java)
            fullScreenViewModel =
                ViewModelProviders.of(
                    this@ActiveMeetingActivity,
                    FullScreenViewModel.Factory(sessionId)
                ).get(FullScreenViewModel::class.java)
            findViewById<SwipeableViewPager>(R.id.viewPager).setPagingEnabled(true)
            // Observers are attached only after every view model above is assigned, so no callback
            // can reach an uninitialized lateinit.
            observeMeetingHint()
            observeSpeakerList()
            observeScreenSharing()
            observeLocalParticipant()
            observeFullScreen()
            if (rcvModel.participantIds.isNotEmpty()) {
                inviteParticipantViewModel.inviteParticipants(this@ActiveMeetingActivity, rcvModel.participantIds)
            }
            // Marks the model as already joined, so a later onSaveInstanceState records that
            // session instead of the original join mode.
            rcvModel.meetingSession = MeetingSession.AlreadyJoinedMeeting
        }
    }

    private fun observeLocalParticipant() {
        localParticipantViewModel.pstnParticipant.observeForever { p ->
            val isNotification = (p.isPstn != isPstn && p.isPstn)
            // The dialog appears only while the app is in the background. isPstn is updated either
            // way.
            if (!ApplicationState.getInstance().isForeground && isNotification) {
                PstnDialog(this).show()
            }
            isPstn = p.isPstn
        }
    }

    private fun observeScreenSharing() {
        screenSharingViewModel.sharingState.observe(this, Observer { isLocalScreenSharing ->
            Logger.d("ActiveMeetingActivity", "Local screen sharing state changed, change switch state, isLocalScreenSharing = $isLocalScreenSharing.")
            // Paging is enabled only for an explicit false. A null value disables it.
            findViewById<SwipeableViewPager>(R.id.viewPager).setPagingEnabled(isLocalScreenSharing == false)
        })
        screenSharingViewModel.remoteSharingState.observe(this, Observer { isRemoteScreenSharing ->
            if (screenSharingViewModel.sharingState.value == false) {
                findViewById<SwipeableViewPager>(R.id.viewPager).setPagingEnabled(isRemoteScreenSharing == false)
            }
        })
    }

    private fun observeFullScreen() {
        fullScreenViewModel.fullScreenParticipant.observe(this, Observer { localSharingPersonItem ->
            if (localSharingPersonItem == null) {
                findViewById<SwipeableViewPager>(R.id.viewPager).setPagingEnabled(true)
                // pageIndex is 1 normally and 2 while a participant is full screen. Swiping is
                // locked in full screen, and the new value is reported at once.
                pageIndex = 1
            } else {
                Logger.d("ActiveMeetingActivity", "enter full screen sharing disable switch.")
                findViewById<SwipeableViewPager>(R.id.viewPager).setPagingEnabled(false)
                pageIndex = 2
            }
            RcvMeetingManagerHolder.holder.meetingManager.setCurrentPage(pageIndex)
        })
    }

    private fun handleWaitingForHost() {
        val meetingInfo = meetingControlViewModel.meetingInfo.value
        // Only missing values are filled in, so an id or password already in the model is kept
        // when it goes to the waiting screen.
        if (rcvModel.meetingId == null) {
            rcvModel.meetingId = meetingInfo?.meetingId
        }
        if (rcvModel.meetingPassword == null) {
            rcvModel.meetingPassword = RcvMeetingManagerHolder.holder.meetingManager.meetingPassword
        }

        MeetingNavigator.showWaitingForHost(this, meetingInfo?.meetingName ?: "", rcvModel)
        // The waiting-for-host screen replaces this one.
        finish()
    }

    private fun onPasswordRequired() {
        showPasswordDialog()
    }

    private fun showMeetingErrorDialog(meetingError: MeetingError?) {
        if (meetingError == null) {
            Logger.e("ActiveMeetingActivity", "Model is null")
            return
        }
        // Cleared again on dismiss. Until then, showQualityScreen does nothing.
        isMeetingErrorShown = true
        MeetingErrorDialogs.showErrorDialog(
            this,
            meetingError.errorType,
            meetingError.status == MeetingStatus.Joining,
            DialogInterface.OnDismissListener {
                isMeetingErrorShown = false
                finish()
            })
    }

    private fun showEndMeetingDialog() {
        val holder = RcvMeetingManagerHolder.holder
        val isAllow = (holder.meetingManager.canEndForAll == true)
        val holder2 = RcvMeetingManagerHolder.holder
        // The tip is shown if the user can end the meeting for all or is a moderator. A null from
        // either flag counts as false.
        val showSalicEndMeetingTip = isAllow || (holder2.meetingManager.isModerator == true)

        val holder3 = RcvMeetingManagerHolder.holder
        val bundle = EndMeetingDialog.instance.create(holder3.meetingManager.meetingKey, showSalicEndMeetingTip)
        bundle.show(supportFragmentManager, null)
    }

    private fun onPasswordAccepted() {
        dismissPasswordDialog()
    }

    private fun handleHoldAction(holdAction: HoldAction) {
        when (holdAction) {
            HoldAction.HOLD_MEETING -> showHoldMask()
            HoldAction.UNHOLD_MEETING -> hideHoldMask()
            HoldAction.SHOW_END_DIALOG -> showEndMeetingDialog()
            HoldAction.SHOW_QUALITY_SCREEN -> showQualityScreen()
        }
    }

    private fun hideHoldMask() {
        val holdMaskView = findViewById<RcvHoldMeetingView>(R.id.meetingOnHoldMaskView)
        holdMaskView.visibility = View.GONE
    }

    private fun showHoldMask() {
        val holdMaskView = findViewById<RcvHoldMeetingView>(R.id.meetingOnHoldMaskView)
        holdMaskView.visibility = View.VISIBLE
        updateHoldMaskBackground()
        findViewById<TextView>(R.id.holdMeetingNameTextView).text =
            RcvMeetingManagerHolder.holder.meetingManager.holdMeetingName
        findViewById<FontIconButton>(R.id.unHoldButton).setOnClickListener {
            tryJoinMeeting()
        }
    }

    private fun updateHoldMaskBackground() {
        val container = findViewById<ConstraintLayout>(R.id.holdMeetingContainerView)
        val currentPageIndex = findViewById<SwipeableViewPager>(R.id.viewPager).currentItem
        val secondaryPageIndex = pagerAdapter?.secondaryPageIndex
        // Opaque, alpha 255, except on the secondary page. There, alpha 220 (about 86%) lets the
        // page show faintly through the mask.
        if (secondaryPageIndex == null || currentPageIndex != secondaryPageIndex) {
            container.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPaletteBgVI))
            container.background.alpha = 255
            return
        }
        container.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPaletteBgVI))
        container.background.alpha = 220
    }

    private fun showQualityScreen() {
        // While a meeting error dialog is up, that dialog's dismissal finishes the activity, so no
        // quality screen is shown on top of it.
        if (isMeetingErrorShown) {
            return
        }
        // Navigates only if the meeting actually started. The session id falls back to the meeting
        // id, then to an empty string.
        if (meetingControlViewModel.meetingState.value == MeetingState.STARTED) {
            var sessionId = RcvMeetingManagerHolder.holder.meetingManager.sessionId
            if (sessionId.isEmpty()) {
                sessionId = rcvModel.meetingId ?: ""
            }
            val holder = RcvMeetingManagerHolder.holder
            MeetingNavigator.showQualityScreen(this, sessionId, holder.meetingManager.qualityInfo)
            finish()
        }
    }

    private fun bindMeetingControl() {
        meetingControlViewModel.initMeeting(this, rcvModel)
    }

    private fun showPasswordDialog() {
        val dialog = passwordDialogFragment
        // The first REQUIRE_PASSWORD shows the dialog. Any later one, while the dialog still
        // exists, means the entry was rejected, so the same dialog shows an error instead.
        if (dialog == null) {
            val passwordField = TextField(
                FieldId.MEETING_PASSWORD_FIELD_ID,
                0,
                false,
                true,
                R.string.password_is_required,
                0,
                R.string.enter_meeting_password,
                "",
                R.string.join,
                R.string.cancel,
                1,
                10,
                145,
                R.string.accepted_letter_and_number_chars
            )
            passwordDialogFragment = DialogFragments.showFieldDialog(supportFragmentManager, passwordField)
        } else {
            dialog.setErrorText(getString(R.string.incorrect_password))
        }
    }

    private fun dismissPasswordDialog() {
        passwordDialogFragment?.dismiss()
        // Clearing the reference makes the next password request open a fresh dialog rather than
        // show an error.
        passwordDialogFragment = null
    }

    private fun isCurrentPageScreenSharing(): Boolean {
        val currentIndex = findViewById<SwipeableViewPager>(R.id.viewPager)?.let {
            pagerAdapter?.getFragmentAt(it.currentItem) as? ScreenSharingPage
        }
        return currentIndex?.isScreenSharingPage() == true
    }

    private fun setTimeText(text: String) {
        findViewById<TextView>(R.id.timeTextView).text = text
    }

    private fun updateAttendeesCount(count: Int) {
        val textView = findViewById<TextView>(R.id.attendeesCountTextView)
        // count is passed twice: once to pick the plural form and once to fill the placeholder.
        // For example, 1 gives the singular string.
        textView.text = resources.getQuantityString(R.plurals.number_of_participants, count, count)
    }

    private fun tryJoinMeeting() {
        if (PhoneUtils.isInCall(this)) {
            AlertDialogs.showAlertFromRes(this, R.string.another_call_in_progess, R.string.another_call_in_progress_message)
        } else {
            meetingControlViewModel.tryJoin()
        }
        // The unhold tap is tracked even when another call blocks the join.
        Track.trackUnholdMeeting()
    }

    private fun isOnMainPage(): Boolean {
        val index = findViewById<SwipeableViewPager>(R.id.viewPager).currentItem
        // Returns false while there is no adapter.
        return pagerAdapter?.mainPageIndex?.let {
            index == it
        } ?: false
    }

    companion object {

        fun start(context: Context, rcvMode: RcvModel) {
            val intent = Intent(context, ActiveMeetingActivity::class.java)
            // The key must match the one handleIntent reads.
            intent.putExtra("EXTRA_RCV_MODEL", rcvMode)
            context.startActivity(intent)
        }
    }

    private inner class LeaveMeetingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action must match the filter registered in registerLeaveReceiver. The activity
            // closes only if it is in the foreground.
            if (intent != null && "LEAVE_ACTIVE_MEETING" == intent.action && isOnForeground()) {
                finish()
            }
        }
    }
}
