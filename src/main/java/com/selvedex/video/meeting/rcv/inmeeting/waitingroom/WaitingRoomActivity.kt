/*
 * Shows the waiting screen for a meeting the user has not yet been admitted to, and reacts to
 * statuses pushed through WaitingRoomViewModel.errorLiveData. onCreate reads the RcvModel and
 * WaitingRoomMode from intent extras, binds the views, builds the view model and starts observing
 * it. Each status either updates the mode text, shows the removed dialog, hands off to the meeting
 * room or the passcode screen, or closes the screen. Guests get a separate app bar, a sign-in link
 * and a leave prompt on back. Wait time is summed across instances in a companion field and sent
 * with the leave event.
 */
package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.AvUtils
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.settings.base.SettingsUtil
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.view.popupwindow.AnchoredPopup
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.MeetingPreviewManager
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchState
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.join.MeetingPasswordActivity
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod
import com.selvedex.widgets.span.LongClickableURLSpan
import com.selvedex.widgets.utils.AccessibilityUtils
import config.AppConfigProvider
import app.binding.CustomToolbarBinding
import app.binding.WaitingRoomBinding
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingUtil

class WaitingRoomActivity : AbstractBaseActivity() {
    /**
     * Null until onCreate binds the content view, so every view getter below returns null before
     * then.
     */
    private var binding: WaitingRoomBinding? = null
    /**
     * Bound only for guests, which matches the guest app bar chosen in getAppBarLayoutId.
     */
    private var loggedOutBinding: CustomToolbarBinding? = null
    private var rcvModel: RcvModel? = null
    private var viewModel: WaitingRoomViewModel? = null
    private var detailTipPopup: AnchoredPopup? = null

    /**
     * Replaced from the intent in readIntentExtras and by incoming statuses; it picks the title
     * text and is sent with every analytics event.
     */
    private var waitingMode: WaitingRoomMode = WaitingRoomMode.WAITING_ROOM_WHEN_JOIN

    private var sessionStartTime: Long = 0
    private fun getWaitingDurationText(): String {
        // Adds whole seconds from earlier instances to those of the current one; with 30 stored
        // seconds and a start 12,500 ms ago, integer division gives 12 and the text is "42s".
        return "${accumulatedWaitSeconds + (System.currentTimeMillis() - sessionStartTime) / 1000}s"
    }
    private fun startSessionTimer() {
        sessionStartTime = System.currentTimeMillis()
        // Clears the carried-over total when the manager's waitingRoomTime is smaller than it, so
        // a total from an earlier wait is not added to this one; for example, 20 against 30 resets
        // the total to 0.
        if (RcvMeetingsManager.getInstance().waitingRoomTime < accumulatedWaitSeconds) {
            accumulatedWaitSeconds = 0L
        }
    }

    private fun updateModeText() {
        getModeTextView()?.let {
            // AppConfigProvider supplies a string resource id for each mode; BEEN_DENIED and NONE
            // fall through to the when-join text.
            it.text = getString(
                when (waitingMode) {
                    WaitingRoomMode.JOIN_BEFORE_HOST -> {
                        AppConfigProvider.getInstance().getJoinBeforeHostText()
                    }

                    WaitingRoomMode.WAITING_ROOM_IN_MEETING -> {
                        AppConfigProvider.getInstance().getWaitingRoomInMeetingText()
                    }

                    else -> {
                        AppConfigProvider.getInstance().getWaitingRoomWhenJoinText()
                    }
                }
            )
        }
    }

    private fun initViews() {
        updateModeText()
        // Must run after binding, because the tip view comes from binding and stays untouched
        // while binding is null.
        showLoginTip()
        getMeetingIdView()?.text = rcvModel?.displayName

        // The popup shows the meeting id, and the tap is tracked with the current mode.
        getInfoIconView()?.setOnClickListener {
            showMeetingDetailTip()
            MeetingAnalytics.trackWaitingRoomTap(waitingMode, "Information")
        }
        getInfoIconView()?.let {
            AccessibilityUtils.setButtonAccessibilityDelegate(it)
        }
    }

    private fun initViewModel() {
        rcvModel?.let {
            // Without an id the screen closes and viewModel stays null, which makes
            // observeMeetingErrors do nothing; the same holds when rcvModel itself is null.
            if (it.meetingId.isNullOrEmpty()) {
                Logger2.d(TAG, "(WaitingRoomActivity.kt:229) initViewModel The meeting id is null or empty leave waiting room.")
                finish()
                return
            }
            viewModel = ViewModelProvider(this, WaitingRoomViewModel.WaitingRoomViewModelFactory(it)).get(WaitingRoomViewModel::class.java)
        }
    }

    private fun initToolbar() {
        // Guests get no activity title; the title view in the guest app bar, bound through
        // loggedOutBinding, shows it instead.
        if (!CommonProfileInformation.isLoggedIn()) {
            handleGuestSession()
            title = null
            getGuestTitleView()?.run {
                isVisible = true
                text = getString(R.string.waiting_room)
            }
        } else {
            title = getString(R.string.waiting_room)
        }
    }

    private fun getMeetingIdView(): TextView? {
        return binding?.meetingName
    }

    private fun getModeTextView(): TextView? = binding?.title

    private fun getLoginTipView(): TextView? {
        return binding?.loginTip
    }

    private fun getInfoIconView(): FontIconTextView? {
        return binding?.detailIcon
    }

    private fun getGuestTitleView(): TextView? {
        return loggedOutBinding?.titleView
    }

    private fun showLoginTip() {
        getLoginTipView()?.run {
            if (CommonProfileInformation.isLoggedIn()) {
                visibility = View.GONE
            } else {
                // For guests, the tip's link interrupts the pending meeting, opens sign-in and
                // closes this screen.
                setLinkifiedText(this@WaitingRoomActivity, R.string.waiting_room_login_tip, this, object : LongClickableURLSpan.OnUrlClickListener {
                    override fun onUrlClick(widget: View, url: String) {
                        RcvMeetingsManager.getInstance().interruptMeeting()
                        MeetingUtil.openSignIn(this@WaitingRoomActivity, false)
                        MeetingAnalytics.trackWaitingRoomTap(waitingMode, "Sign in")
                        finish()
                    }
                })
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Replaces the URL spans of the HTML string with long-clickable spans that report to [listener].
     */
    private fun setLinkifiedText(
        context: Context,
        resId: Int,
        textView: TextView?,
        listener: LongClickableURLSpan.OnUrlClickListener
    ) {
        val sequence: Spanned = HtmlUtils.fromHtml(context.getString(resId))
        val spanBuilder = SpannableStringBuilder(sequence)
        val spans = spanBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in spans) {
            // Offsets are read before removeSpan, which drops the span's position, and the
            // replacement span is set on the same range with the original url.
            val spanStart = spanBuilder.getSpanStart(span)
            val spanEnd = spanBuilder.getSpanEnd(span)
            spanBuilder.removeSpan(span)
            val longClickableSpan = LongClickableURLSpan(
                span.url,
                ContextCompat.getColor(context, R.color.colorInteractiveF01),
                ContextCompat.getColor(context, R.color.colorNeutralL02),
                LongClickableURLSpan.UnderlineStyle.SHOW
            )
            longClickableSpan.setOnUrlClickListener(listener)
            spanBuilder.setSpan(longClickableSpan, spanStart, spanEnd, 0)
        }
        textView?.let {
            it.movementMethod = LinkMovementWithLongClickMethod.getSharedInstance()
            it.text = spanBuilder
            // The link click handler is added only when accessibility services are on.
            if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                AccessibilityUtils.setUpLinkClickHandler(it)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showMeetingDetailTip() {
        // The popup is built once and reused; its text is set again on every show so that an
        // rcvModel replaced by onNewIntent is reflected.
        if (detailTipPopup == null) {
            val contentView = LayoutInflater.from(this).inflate(
                R.layout.waiting_room_meeting_detail_tip_view,
                null
            )
            contentView?.findViewById<TextView>(R.id.tipTextView)?.let {
                it.text = getMeetingIdText()
            }
            detailTipPopup = AnchoredPopup.Builder(this)
                .setContentView(contentView)
                .setFocusable(true)
                .setTouchable(true)
                .setAllowFlip(true)
                .setClippingEnabled(true)
                .setOutsideTouchable(true)
                .setDimBackground(false)
                .setDimAmount(0.5f)
                .build()
        }
        val textView = detailTipPopup?.getContentView()?.findViewById<TextView>(R.id.tipTextView)
        textView?.let {
            it.text = getMeetingIdText()
        }

        getInfoIconView()?.let {
            detailTipPopup?.showAsDropDown(
                anchor = it,
                yAlign = 2,
                xAlign = 1
            )
        }
    }

    private fun getMeetingIdText(): String {
        val meetingId = rcvModel?.meetingId ?: ""
        // Ids containing a letter are shown as they are; other ids go through
        // AvUtils.formatMeetingIdWithSeparator with "-" as the separator. A null model or id is
        // checked as an empty string.
        return if (SettingsUtil.isContainAtLeastOneLetter(meetingId)) {
            getString(R.string.meeting_id_with_content, rcvModel?.meetingId)
        } else {
            getString(R.string.meeting_id_with_content, AvUtils.formatMeetingIdWithSeparator(rcvModel?.meetingId, "-"))
        }
    }

    private fun showLeaveDialog() {
        AlertDialog.Builder(this)
            .setTitle(AppConfigProvider.getInstance().getLeaveDialogTitle())
            .setMessage(AppConfigProvider.getInstance().getLeaveDialogMessage())
            .setNegativeButton(R.string.cancel_capital, null)
            .setPositiveButton(R.string.leave_capital) { _, _ ->
                MeetingAnalytics.trackWaitingRoomTap(waitingMode, "Leave", getWaitingDurationText())
                // Leave interrupts the meeting join and then closes the screen; Cancel only
                // dismisses the dialog.
                RcvMeetingsManager.getInstance().interruptMeeting()
                finish()
            }
            .show()
    }

    private fun observeMeetingErrors() {
        // Each status maps to one reaction; the else branch hands the outcome to
        // MeetingUtil.handleRcvMeetingError and passes finish as its callback.
        viewModel?.errorLiveData?.observe(this) { rcvError ->
            when (rcvError.type()) {
                MeetingErrorType.MOVED_TO_WAITING_ROOM,
                MeetingErrorType.WAITING_ROOM,
                -> {
                    waitingMode = WaitingRoomMode.WAITING_ROOM_WHEN_JOIN
                    updateModeText()
                }
                MeetingErrorType.DENIED_FROM_WAITING_ROOM -> showRemovedDialog()
                MeetingErrorType.TAP_WAITING_HOST_CONFERENCE -> {
                    waitingMode = WaitingRoomMode.JOIN_BEFORE_HOST
                    updateModeText()
                }
                MeetingErrorType.STATUS_OK -> {
                    // A fresh RcvModel marked IsJoiningMeeting carries over the id, passcode,
                    // subject and the audio and video options, and each option defaults to
                    // USE_DEFAULT when absent.
                    MeetingNavigator.enterEmbeddedMeetingRoom(
                        this,
                        RcvModel(
                            meetingType = MeetingType.IsJoiningMeeting,
                            meetingId = rcvModel?.meetingId,
                            passcode = rcvModel?.passcode,
                            subject = rcvModel?.subject,
                            audioOption = rcvModel?.audioConnectOption ?: EAudioConnectOption.USE_DEFAULT,
                            videoOption = rcvModel?.videoConnectOption ?: EVideoConnectOption.USE_DEFAULT
                        )
                    )
                    finish()
                }
                MeetingErrorType.NEED_PASSWORD -> {
                    startActivity(Intent(this@WaitingRoomActivity, MeetingPasswordActivity::class.java))
                    finish()
                }
                else -> {
                    // The toast is asked for only while the manager's launch state is Joining.
                    val isNeedShowErrorToast = RcvMeetingsManager.getInstance().state == LaunchState.Joining
                    MeetingUtil.handleRcvMeetingError(this, rcvError, isNeedShowErrorToast) {
                        finish()
                    }
                }
            }
        }
    }

    private fun showRemovedDialog() {
        AlertDialog.Builder(this)
            .setTitle(AppConfigProvider.getInstance().getRemovedDialogTitle())
            .setMessage(R.string.host_remove_you_from_this_meeting)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener {
                MeetingAnalytics.trackWaitingRoomTap(waitingMode, "OK")
                finish()
            }
            .show()
    }

    /**
     * Guests get a different app bar layout. loggedOutBinding is bound only in that case.
     */
    override fun getAppBarLayoutId(): Int {
        return if (CommonProfileInformation.isLoggedIn()) {
            super.getAppBarLayoutId()
        } else {
            R.layout.common_central_app_bar_view
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A result for request code 100 closes the screen; all other codes are ignored.
            100 -> finish()
        }
    }

    override fun onBackPressed() {
        MeetingAnalytics.trackWaitingRoomTap(waitingMode, "Back")
        // Guests must confirm before leaving. For signed-in users both callbacks of the
        // floating-permission check run the normal back handling, so back goes ahead whatever the
        // outcome.
        if (!CommonProfileInformation.isLoggedIn()) {
            showLeaveDialog()
        } else {
            MeetingAnalytics.markBackgroundTime()
            MeetingPreviewManager.checkFloatingPermission(
                this,
                {
                    super.onBackPressed()
                },
                {
                    super.onBackPressed()
                }
            )
        }
    }

    private fun readIntentExtras() {
        // rcvModel is replaced only when the extra is present, so onNewIntent keeps the old model
        // otherwise.
        intent?.getParcelableExtra<RcvModel>(EXTRA_RCV_MODEL)?.let {
            rcvModel = it
        }
        var mete = intent.getIntExtra(EXTRA_WAITING_MODE, WaitingRoomMode.WAITING_ROOM_WHEN_JOIN.ordinal)
        // The extra is used as an index into values(); each constant's code equals its ordinal, so
        // this matches WaitingRoomMode.fromCode for 0 to 4. A missing extra gives
        // WAITING_ROOM_WHEN_JOIN.
        waitingMode = WaitingRoomMode.values()[mete]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MeetingPreviewManager.stopMeetingPreview(this)
        // Extras are read before any view setup because initToolbar, initViews and initViewModel
        // all use rcvModel and waitingMode.
        readIntentExtras()
        setContentView(R.layout.waiting_room_activity)
        binding = WaitingRoomBinding.bind(contentView)
        if (!CommonProfileInformation.isLoggedIn()) {
            // getAppBarView holds the guest layout here, because getAppBarLayoutId picks it under
            // the same login check.
            loggedOutBinding = CustomToolbarBinding.bind(getAppBarView())
        }
        initToolbar()
        initViews()
        initViewModel()
        observeMeetingErrors()
        // A screen started in BEEN_DENIED mode opens the removed dialog at once.
        handleWaitingMode(waitingMode)
        startSessionTimer()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.leave, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        val id = item.itemId
        if (id == R.id.menu_leave) {
            showLeaveDialog()
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    private fun accumulateWaitingTime() {
        // Adds this instance's whole seconds to the shared total, then applies the same reset
        // against waitingRoomTime as startSessionTimer.
        val elapsed = (System.currentTimeMillis() - sessionStartTime) / 1000
        accumulatedWaitSeconds += elapsed
        if (RcvMeetingsManager.getInstance().waitingRoomTime < accumulatedWaitSeconds) {
            accumulatedWaitSeconds = 0L
        }
    }

    override fun onDestroy() {
        // The total is stored first, so the next instance continues from it.
        accumulateWaitingTime()
        // A floating preview outside the meeting room starts only for signed-in users who are
        // still in the waiting-room state; a null waitingRoomEnabled counts as false.
        if (RcvMeetingsManager.getInstance().isInWaitingRoomState() && CommonProfileInformation.isLoggedIn()) {
            MeetingPreviewManager.startMeetingPreviewOutOfMeetingRoom(this, rcvModel?.waitingRoomEnabled == true)
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes readIntentExtras see the new extras rather than those from creation.
        setIntent(intent)
        readIntentExtras()
        updateModeText()
        handleWaitingMode(waitingMode)
    }

    private fun handleWaitingMode(mode: WaitingRoomMode) {
        // Only BEEN_DENIED triggers anything; every other mode needs no action here.
        when (mode) {
            WaitingRoomMode.BEEN_DENIED -> {
                showRemovedDialog()
            }
            else -> {
            }
        }
    }

    private fun handleGuestSession() {
        if (!CommonProfileInformation.isLoggedIn()) {
            setDisplayHomeAsUp(false)
        }
    }

    companion object {
        private const val TAG = "WaitingRoomActivity"
        const val EXTRA_RCV_MODEL = "rcv_model"
        const val EXTRA_WAITING_MODE = "waiting_mode"
        /**
         * Lives on the companion, so it carries over across activity instances for as long as the
         * process runs.
         */
        private var accumulatedWaitSeconds: Long = 0
    }
}
