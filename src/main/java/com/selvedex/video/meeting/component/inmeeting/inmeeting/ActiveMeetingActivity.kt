/*
 * Runs the in-meeting screen. It reads a meeting model from the launching intent and builds a
 * pager: a speaker page on tablets, plus a driving-mode page on phones. It then asks a lifecycle
 * view model to join and reacts to that view model's state, event, connection, duration, info and
 * error streams. The speaker list view model is created only once the meeting reports STARTED, so
 * code that touches it checks that it is initialized first. Ending the meeting, error dialogs, a
 * cancelled password, a breakout transition, the quality screen and the leave broadcast each end
 * by calling finish().
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.meeting.util.MeetingAnalytics
import app.state.CallStatus
import call.launcher.PhoneUtil
import com.attofficeathand.android.R
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.views.SwipeableViewPager
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.hold.RcvHoldMeetingView
import com.selvedex.video.meeting.component.inmeeting.launcher.ErrorEvent
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.InviteTipCardViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.MeetingLifeCycleViewModel
import com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels.SpeakerListViewModel
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.join.MeetingPasswordActivity

/**
 * Acts as the FlagListener that switches swipe paging on and off, and as the listener for the
 * choices made in the end meeting dialog.
 */
class ActiveMeetingActivity : AbstractBaseActivity(), FlagListener, EndMeetingActionDialogFragment.EndMeetingActionListener {
    /**
     * Set once in onCreate, before initViewPager reads it to decide how many pages to build.
     */
    private var isTablet: Boolean = false

    private lateinit var meetingControlViewModel: MeetingLifeCycleViewModel

    private lateinit var speakerListViewModel: SpeakerListViewModel

    private lateinit var rcvModel: RcvModel

    /**
     * Null until initViewPager runs, so every use goes through a safe call.
     */
    private var pagerAdapter: ActiveMeetingPagerAdapter? = null

    /**
     * True while the cannot-join dialog is open; showQualityScreen returns early while it is set.
     */
    private var isMeetingErrorShown: Boolean = false
    /**
     * Stops the password screen from being opened a second time when REQUIRE_PASSWORD is emitted
     * again before a result comes back.
     */
    private var passwordAsked = false

    /**
     * Created with the activity, registered at the end of onCreate and unregistered in onDestroy.
     */
    private val leaveReceiver = LeaveMeetingReceiver()

    /**
     * Not reassigned in this class, so it stays 1, the same index the pager starts on.
     */
    private var pageIndex: Int = 1

    /**
     * Observers are attached before bindMeetingControl asks to join, so the states that the join
     * produces reach the handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTablet = DeviceUtils.isTablet(this)
        setupWindowFlags()
        setContentView(R.layout.active_meeting_activity)
        restoreState(savedInstanceState)
        initViewPager()
        initMeetingControlViewModel()
        observeMeetingControlViewModel()
        bindMeetingControl()
        registerLeaveReceiver()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the session as its enum ordinal, with Int.MIN_VALUE when there is none.
        // restoreState hands this number back to MeetingType.fromOrdinal.
        outState.putInt("rcv_model_type", rcvModel.meetingType?.ordinal ?: Int.MIN_VALUE)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no leave broadcast is delivered to a destroyed
        // activity.
        unregisterLeaveReceiver()
        super.onDestroy()
    }

    protected override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // The ongoing meeting notification nests the model in a bundle; the navigator puts it at the top level.
        val extras = intent?.getBundleExtra("EXTRA_RCV_BULDLE") ?: intent?.extras
        // A missing bundle and a bundle without the model key both take this exit, which leaves
        // rcvModel unset.
        if (extras == null || !extras.containsKey("EXTRA_RCV_MODEL")) {
            Logger.e("ActiveMeetingActivity", "The rcv model is not exist.")
            finish()
            return
        }
        // The safe cast turns a parcelable of another type into null, which is then handled like a
        // missing model.
        val model = extras.getParcelable<Parcelable>("EXTRA_RCV_MODEL") as? RcvModel
        if (model == null) {
            Logger.e("ActiveMeetingActivity", "The rcv model is null.")
            finish()
            return
        }
        rcvModel = model
    }

    /**
     * Back never reaches super. From any page other than the speaker page it closes the screen
     * only for a logged-in user with the in-meeting multitask permission. From the speaker page it
     * moves to the driving-mode page when the adapter reports one.
     */
    override fun onBackPressed() {
        val viewPager = findViewById<SwipeableViewPager>(R.id.viewPager)
        val currentPageIndex = viewPager.currentItem
        if (currentPageIndex != pagerAdapter?.findSpeakerPageIndex()) {
            if (CommonProfileInformation.isLoggedIn() &&
                (MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.IN_MEETING_MULTITASK))
            ) {
                finish()
            }
            return
        }
        pagerAdapter?.findDrivingModePageIndex()?.let { secondaryPageIndex ->
            findViewById<SwipeableViewPager>(R.id.viewPager).currentItem = secondaryPageIndex
        }
    }

    override fun onFlagChanged(flag: Boolean) {
        // The flag from the listener is passed straight through as the pager's swipe setting.
        setSwipePagingEnabled(flag)
    }

    private fun setSwipePagingEnabled(enable: Boolean) {
        findViewById<SwipeableViewPager>(R.id.viewPager).pagingEnabled = enable
    }

    /**
     * Keeps the screen on and shows the meeting over the lock screen. From API 27 this uses the
     * activity methods, and below that the deprecated window flags.
     */
    private fun setupWindowFlags() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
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

    private fun restoreState(savedInstanceState: Bundle?) {
        // Only runs when the activity is recreated. A bundle without the key yields 0, which
        // MeetingType.fromOrdinal converts before it overwrites the model's type.
        if (savedInstanceState != null) {
            val value = savedInstanceState.getInt("rcv_model_type", 0)
            val session = MeetingType.fromOrdinal(value)
            rcvModel.meetingType = session
        }
    }

    private fun initViewPager() {
        val list: List<MeetingPageItemAdapter>
        // Page order on phones is driving mode at index 0 and speaker at index 1. A tablet has the
        // speaker page only.
        if (isTablet) {
            list = listOf(MeetingPageItemAdapter(this, MeetingPageType.SPEAKER_PAGE))
        } else {
            list = listOf(
                MeetingPageItemAdapter(this, MeetingPageType.DRIVING_MODE_PAGE),
                MeetingPageItemAdapter(this, MeetingPageType.SPEAKER_PAGE)
            )
        }
        val viewPager = findViewById<SwipeableViewPager>(R.id.viewPager)
        pagerAdapter = ActiveMeetingPagerAdapter(supportFragmentManager, list)
        viewPager.adapter = pagerAdapter
        // Index 1 is the speaker page on phones. With the tablet's single page, ViewPager clamps
        // the item to index 0.
        viewPager.currentItem = 1
        // Swiping stays off until startMeetingSession turns it on after the meeting starts.
        viewPager.pagingEnabled = false
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            // Reports 3 whenever the main page is current, otherwise pageIndex.
            override fun onPageScrollStateChanged(state: Int) {
                // Scroll callbacks can arrive before STARTED has created the speaker list view
                // model.
                if (!::speakerListViewModel.isInitialized) return
                speakerListViewModel.setCurrentPageIndex(if (isOnMainPage()) 3 else pageIndex)
            }
        })
    }

    private fun initMeetingControlViewModel() {
        // The view model is scoped to this activity, so it outlives a configuration change.
        meetingControlViewModel = ViewModelProvider(this)[MeetingLifeCycleViewModel::class.java]
    }

    private fun observeMeetingControlViewModel() {
        // Null states and null UI events are dropped. A null connection status still reaches
        // handleConnectionStatus and falls to its empty branch, and a null duration is shown as
        // empty text.
        meetingControlViewModel.getMeetingStateLiveData().observe(this, Observer { state ->
            if (state != null) {
                handleMeetingState(state)
            }
        })
        meetingControlViewModel.getUiEventLiveData().observe(this, Observer { action ->
            if (action != null) {
                handleHoldAction(action)
            }
        })
        meetingControlViewModel.getConnectionStatusLiveData().observe(this, Observer { status ->
            handleConnectionStatus(status)
        })
        meetingControlViewModel.getDurationTextLiveData().observe(this, Observer { text ->
            setTimeText(text ?: "")
        })
        meetingControlViewModel.getMeetingInfoLiveData().observe(this, Observer { info ->
            rcvModel.meetingId = info?.meetingId
        })
        meetingControlViewModel.getErrorEventLiveData().observe(this, Observer { error ->
            showMeetingErrorDialog(error)
        })
    }

    private fun observeSpeakerList() {
        // Called from startMeetingSession, because the speaker view model exists only from that
        // point.
        speakerListViewModel.activeCount.observe(this, Observer { count ->
            if (count != null) {
                updateAttendeesCount(count)
            }
        })
    }

    private fun registerLeaveReceiver() {
        // Uses the in-process LocalBroadcastManager with a filter on the LEAVE_ACTIVE_MEETING
        // action alone.
        LocalBroadcastManager.getInstance(this).registerReceiver(leaveReceiver, IntentFilter("LEAVE_ACTIVE_MEETING"))
    }

    private fun unregisterLeaveReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(leaveReceiver)
    }

    private fun handleConnectionStatus(status: CallStatus?) {
        // Each of the three statuses shows a dialog whose dismissal finishes the activity. Any
        // other status is ignored.
        when (status) {
            CallStatus.CALL_IN_PROGRESS -> showCallInProgressDialog()
            CallStatus.MEETING_IN_PROGRESS -> showVideoCallDialog()
            CallStatus.NETWORK_ERROR -> showNetworkErrorDialog()
            else -> {}
        }
    }

    private fun showNetworkErrorDialog() {
        // The same string resource is used as both the title and the message.
        DialogUtils.showDialogWithResIdsAndDismiss(this, R.string.network_error, R.string.network_error, DialogInterface.OnDismissListener {
            finish()
        })
    }

    private fun showCallInProgressDialog() {
        PhoneUtil.showCallInProgressDialog(this, DialogInterface.OnDismissListener {
            finish()
        })
    }

    private fun showVideoCallDialog() {
        DialogUtils.showDialogWithResIdsAndDismiss(this, R.string.on_video_call, R.string.on_video_call_message,
            DialogInterface.OnDismissListener {
                finish()
            })
    }

    private fun handleMeetingState(meetingState: MeetingStatus) {
        Logger.d("ActiveMeetingActivity", "Meeting state changed: $meetingState")
        // Any state other than these three is only logged.
        when (meetingState) {
            MeetingStatus.STARTED -> startMeetingSession()
            MeetingStatus.END -> finish()
            MeetingStatus.REQUIRE_PASSWORD -> askPassword()
            else -> {}
        }
    }

    /** A meeting that is being joined asks for its password once; leaving the password page without joining leaves the meeting. */
    private fun askPassword() {
        // Skipped when a request is already pending, when the activity is finishing, or once
        // startMeetingSession has marked the meeting as already joined.
        if (passwordAsked || isFinishing || rcvModel.meetingType == MeetingType.AlreadyJoinedMeeting) return
        passwordAsked = true
        startActivityForResult(Intent(this, MeetingPasswordActivity::class.java), REQUEST_PASSWORD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PASSWORD) return
        // Cleared on any result so a later REQUIRE_PASSWORD can ask again. A cancel or any other
        // result that is not RESULT_OK closes the meeting.
        passwordAsked = false
        if (resultCode != RESULT_OK) finish()
    }

    private fun startMeetingSession() {
        RcvMeetingsManager.getInstance().run {
            // The session id from the meetings manager is passed to the speaker list factory.
            val sessionId = this.sessionId
            val inviteParticipantViewModel = ViewModelProvider(this@ActiveMeetingActivity)[InviteTipCardViewModel::class.java]
            speakerListViewModel =
                ViewModelProvider(
                    this@ActiveMeetingActivity,
                    SpeakerListViewModel.Factory(sessionId)
                )[SpeakerListViewModel::class.java]
            // The initial page index is pushed here because scroll callbacks were ignored before
            // this view model existed.
            speakerListViewModel.setCurrentPageIndex(pageIndex)
            findViewById<SwipeableViewPager>(R.id.viewPager).pagingEnabled = true
            observeSpeakerList()
            // Invitations are sent only when the model carries participant ids.
            if (rcvModel.participantIds.isNotEmpty()) {
                inviteParticipantViewModel.inviteParticipants(this@ActiveMeetingActivity, rcvModel.participantIds)
            }
            // Marks the model as joined, which stops askPassword and is the type that
            // onSaveInstanceState stores on recreation.
            rcvModel.meetingType = MeetingType.AlreadyJoinedMeeting
        }
    }

    private fun showMeetingErrorDialog(meetingError: ErrorEvent?) {
        if (meetingError == null) {
            Logger.e("ActiveMeetingActivity", "Model is null")
            return
        }
        // Set before the dialog opens and cleared when it is dismissed, just before finish, so no
        // quality screen opens while the dialog is up.
        isMeetingErrorShown = true
        DialogUtils.showDialogWithResIdsAndDismiss(
            this,
            R.string.cannot_join_meeting,
            R.string.can_not_join_meeting_message,
            DialogInterface.OnDismissListener {
                isMeetingErrorShown = false
                finish()
            })
    }

    /** The end meeting dialog's choices: leaving or ending the meeting asks the user to rate it; leaving with the telephone
     *  connected leaves the call to the phone. */
    override fun onLeaveMeeting() {
        meetingControlViewModel.endMeetingWithQualityScreen()
    }

    override fun onEndMeetingForEveryone() {
        meetingControlViewModel.endMeetingWithQualityScreen()
    }

    override fun onLeaveWithTelephoneConnected() {
        meetingControlViewModel.leaveMeeting(this)
    }

    /**
     * Left empty: this choice does nothing in this activity.
     */
    override fun onReturnToMainMeeting() {
    }

    private fun showEndMeetingDialog() {
        val holder = RcvMeetingsManager.getInstance()
        // Ending for all is offered to a host or moderator.
        val isHostOrModerator = holder.isHost || holder.isLocalModerator
        // The dialog reports the user's choice back through the listener methods of this activity.
        val bundle = EndMeetingActionDialogFragment.newInstance(holder.isPstnParticipant, isHostOrModerator, holder.isBreakoutRoom)
        bundle.show(supportFragmentManager, null)
    }

    private fun handleHoldAction(holdAction: MeetingEvent) {
        // Hold and unhold toggle the overlay view. The other events open the end dialog, the
        // quality screen or the transition screen.
        when (holdAction) {
            MeetingEvent.HOLD_MEETING -> showHoldMask()
            MeetingEvent.UNHOLD_MEETING -> hideHoldMask()
            MeetingEvent.SHOW_END_DIALOG -> showEndMeetingDialog()
            MeetingEvent.SHOW_QUALITY_SCREEN -> showQualityScreen()
            // The user moves between rooms: the transition screen shows until the meeting goes on in the new room.
            MeetingEvent.BREAK_OUT_ROOM_TRANSITION -> {
                MeetingNavigator.openMeetingTransition(this)
                finish()
            }
            else -> {}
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
        // The name comes from the latest meeting info and is null if no info has arrived yet.
        holdMaskView.setHoldMeetingName(meetingControlViewModel.getMeetingInfoLiveData().value?.meetingName)
        // The overlay's unhold button tries to resume the meeting.
        holdMaskView.unHoldButtonClickListener = {
            tryJoinMeeting()
        }
    }

    private fun updateHoldMaskBackground() {
        val container = findViewById<RcvHoldMeetingView>(R.id.meetingOnHoldMaskView)
        val currentPageIndex = findViewById<SwipeableViewPager>(R.id.viewPager).currentItem
        val secondaryPageIndex = pagerAdapter?.findDrivingModePageIndex()
        // Both branches use the same color and differ only in alpha. On a phone showing page 0
        // (driving mode) the alpha is 220, so the page shows through. On a tablet, where the index
        // is null, or on the speaker page, the alpha is 255 and the overlay is opaque.
        if (secondaryPageIndex == null || currentPageIndex != secondaryPageIndex) {
            container.setContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorPaletteBgVI))
            container.setContainerAlpha(255)
            return
        }
        container.setContainerBackgroundColor(ContextCompat.getColor(this, R.color.colorPaletteBgVI))
        container.setContainerAlpha(220)
    }

    private fun showQualityScreen() {
        // The quality screen is not shown while the cannot-join dialog is open.
        if (isMeetingErrorShown) {
            return
        }
        // The feedback screen opens only for a meeting that reached STARTED; otherwise nothing
        // happens and the activity stays open.
        if (meetingControlViewModel.getMeetingStateLiveData().value == MeetingStatus.STARTED) {
            var sessionId = RcvMeetingsManager.getInstance().sessionId.orEmpty()
            // Falls back to the meeting id when the manager has no session id. For example, a null
            // session id and a meeting id of "m" send "m" as both arguments.
            if (sessionId.isEmpty()) {
                sessionId = rcvModel.meetingId ?: ""
            }
            MeetingNavigator.openQualityFeedback(this, rcvModel.meetingId ?: "", sessionId)
            finish()
        }
    }

    private fun bindMeetingControl() {
        // Uses the model read in handleIntent; the outcome arrives through the observed LiveData
        // streams.
        meetingControlViewModel.joinMeeting(this, rcvModel)
    }

    private fun setTimeText(text: String) {
        // The meeting duration is shown on the hold overlay.
        findViewById<RcvHoldMeetingView>(R.id.meetingOnHoldMaskView).setTimeText(text)
    }

    private fun updateAttendeesCount(count: Int) {
        val textView = findViewById<RcvHoldMeetingView>(R.id.meetingOnHoldMaskView)
        // The count selects the plural form and also fills the text. For example, 1 gives the
        // singular string and 5 the plural string with 5.
        textView.setAttendeesCountText(resources.getQuantityString(R.plurals.number_of_participants, count, count))
    }

    private fun tryJoinMeeting() {
        // When the phone reports a busy call, a dialog is shown instead of resuming. The unhold
        // tap is tracked in both cases.
        if (PhoneUtil.isCallBusy(this)) {
            DialogUtils.showDialogWithResIds(this, R.string.another_call_in_progess, R.string.another_call_in_progress_message)
        } else {
            RcvMeetingsManager.getInstance().resumeFromHold()
        }
        MeetingAnalytics.trackUnholdMeeting()
    }

    private fun isOnMainPage(): Boolean {
        val index = findViewById<SwipeableViewPager>(R.id.viewPager).currentItem
        // Returns false when there is no adapter or it reports no speaker page index.
        return pagerAdapter?.findSpeakerPageIndex()?.let {
            index == it
        } ?: false
    }

    companion object {
        /**
         * The request code that onActivityResult checks before it handles the password result.
         */
        private const val REQUEST_PASSWORD = 1

        @JvmStatic
        fun start(context: Context, rcvMode: RcvModel) {
            val intent = Intent(context, ActiveMeetingActivity::class.java)
            // Puts the model at the top level of the extras, which is the fallback path that
            // handleIntent reads.
            intent.putExtra("EXTRA_RCV_MODEL", rcvMode)
            context.startActivity(intent)
        }
    }

    private inner class LeaveMeetingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast closes the meeting only while the activity is at least RESUMED. It is
            // ignored while the activity is paused or stopped.
            if (intent != null && "LEAVE_ACTIVE_MEETING" == intent.action && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                finish()
            }
        }
    }
}
