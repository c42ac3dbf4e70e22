/*
 * Shows a post-call quality survey with a star rating, a list of issue checkboxes and a free-text
 * box, and sends the answers through CallSurveyViewModel before the screen closes itself.
 * startSurvey puts the call quality and call uuid into the intent, and handleIntent reads them
 * back. onCreate builds the views, listens for incoming calls and video starts, and arms a
 * 30-second auto-close. Choosing a star cancels that timer: five stars submit at once, other
 * scores show the issue list, and one star may also show a log-upload disclaimer. Each close path
 * goes through scheduleFinish and the shared mFinishRunnable, so a new close replaces any pending
 * one instead of adding a second.
 */
package com.selvedex.phone.telephony.callsurvey

import call.launcher.CallAnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.XCallQualityFeedback
import com.selvedex.core.XCallQualityInfo
import com.selvedex.core.common.EUploadLogAuthType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.foundation.fcm.video.VideoAction2
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.DividerItemDecoration
import com.selvedex.widgets.recyclerview.NestedContextRecyclerView
import com.ixlevan.rcrtc.RCRTCCall
import com.attofficeathand.android.R.id as ViewIds
import rtc.listener.IncomingCallListener
import java.util.ArrayList

class CallSurveyActivity :
    AbstractBaseActivity(),
    View.OnClickListener,
    CallIssueAdapter.IssueCheckListener,
    IncomingCallListener,
    CallSurveyStarView.OnStarScoreChangedListener,
    KeyboardUtil.HeightListener {

    /**
     * Created on first use and kept for the activity's life, so updateRecyclerLayout reuses the
     * same instance each time it switches to the single-column list.
     */
    private val mLinearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this)
    }
    /**
     * Two-column grid, used only when updateLayoutForScreen decides the screen is wide.
     */
    private val mGridLayoutManager: GridLayoutManager by lazy {
        GridLayoutManager(this, 2)
    }
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes.
     */
    private val mViewModel: CallSurveyViewModel by lazy {
        ViewModelProvider(this).get(CallSurveyViewModel::class.java)
    }

    /**
     * Assigned in setupViews during onCreate. onSaveInstanceState and onRestoreInstanceState use
     * it, and both run after onCreate.
     */
    private lateinit var callIssueAdapter: CallIssueAdapter
    /**
     * Both values come straight from the launching intent and stay null if the extras are missing.
     * They are passed unchanged to XCallQualityInfo, and the uuid is also passed to sendLog.
     */
    private var mCallQuality: String? = null
    private var mCallUuid: String? = null

    /**
     * Closes the survey at once for any local broadcast matching the filter built in
     * registerReceivers, which is "StartRing" or VIDEO_START.
     */
    private val incomingVideoCallReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            scheduleFinish(0)
        }
    }

    /**
     * A single shared instance, so cancelCallback can find and remove a pending delayed close
     * before a new one is posted.
     */
    private val mFinishRunnable = Runnable {
        finishActivity(this)
    }

    /**
     * A missing intent or missing extra leaves the field null rather than failing.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        mCallQuality = intent?.getStringExtra(EXTRA_CALL_QUALITY)
        mCallUuid = intent?.getStringExtra(EXTRA_CALL_UUID)
    }

    /**
     * Records a "Close" answer with score 0 and no issues or text, then closes without delay. The
     * close icon in onClick reuses this path.
     */
    override fun onBackPressed() {
        CallAnalyticsTracker.sendCallQualitySurvey(0, emptyList(), "", "Close")
        scheduleFinish(0)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.closeTv -> {
                onBackPressed()
            }

            R.id.sendFeedbackBt -> {
                // Unlike the five-star path, this call collects the checked issues and the typed
                // description.
                submitFeedback("Send feedback", true)
            }
        }
    }

    /**
     * Rotation or resizing can move the screen across the wide threshold, so the list layout and
     * content width are worked out again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.call_survey_activity)
        enableFullScreen(true)
        // The cutout mode follows the orientation at creation only. The configuration-change
        // handlers update the layout but do not call this again.
        DisplayCutoutUtils.setCutoutMode(this, ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE)
        setupViews()
        registerReceivers()
        // Starts the 30-second auto-close. A star choice, a submit, back, or an incoming call
        // cancels or replaces it.
        scheduleFinish(getAutoFinishDelay())
    }

    /**
     * Undoes every registration made in onCreate. Removing the pending runnable keeps a delayed
     * close from running after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        MainThreadExecutor.instance.cancelCallback(mFinishRunnable)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(incomingVideoCallReceiver)
        VoipCallsManager.getInstance().removeIncomingCallListener(this)
        KeyboardUtil.removeHeightListener(this)
    }

    /**
     * An incoming VoIP call closes the survey immediately, the same as the broadcast receiver
     * does.
     */
    override fun onIncomingCallAppear(rcrtcCall: RCRTCCall) {
        Logger2.log(TAG, "onIncomingCallAppear ")
        scheduleFinish(0)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        updateLayoutForScreen()
    }

    /**
     * Runs after onCreate, so the adapter and views already exist. A missing score key reads as 0,
     * and a missing issue list leaves the adapter's checks as they are.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val score = savedInstanceState.getInt(KEY_STAR_SCORE)
        findViewById<CallSurveyStarView>(ViewIds.starSurvey).starScore = score
        val issueTextList = savedInstanceState.getStringArrayList(KEY_CHECK_ISSUE_TEXT_LIST)
        if (issueTextList != null) {
            callIssueAdapter.setCheckedIssues(issueTextList)
        }
        findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt)
            .setText(savedInstanceState.getString(KEY_OTHER_DESCRIPTION))
    }

    /**
     * Saves the three parts of the answer so onRestoreInstanceState can rebuild them: the score,
     * the checked issue texts and the description text.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val score = findViewById<CallSurveyStarView>(ViewIds.starSurvey).starScore
        outState.putInt(KEY_STAR_SCORE, score)
        outState.putStringArrayList(KEY_CHECK_ISSUE_TEXT_LIST, callIssueAdapter.getCheckedIssueTexts())
        outState.putString(KEY_OTHER_DESCRIPTION, findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).text.toString())
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    /**
     * Example with score 1 and the DISPLAY_DISCLAIMER auth type: the issue list appears, the stars
     * move to bias 0.03 and the disclaimer is shown. With score 3 the list appears and nothing
     * else changes. With score 5 the list is hidden, the stars are disabled and feedback is sent
     * without issues, then the screen closes after 600 ms. In every case the 30-second auto-close
     * is cancelled first.
     */
    override fun onStarScoreChanged(score: Int) {
        MainThreadExecutor.instance.cancelCallback(mFinishRunnable)

        // The disclaimer is hidden first, so moving from one star to another score removes it.
        findViewById<TextView>(ViewIds.disclaimerTv).visibility = View.GONE
        updateStarSectionVisibility(score != FIVE_STARS)

        when {
            shouldShowDisclaimer(score) -> {
                findViewById<TextView>(ViewIds.disclaimerTv).apply {
                    visibility = View.VISIBLE
                    text = buildDisclaimerText()
                }
            }
            score == FIVE_STARS -> {
                findViewById<CallSurveyStarView>(ViewIds.starSurvey).isEnabled = false
                submitFeedback("5th star", false)
            }
        }
    }

    private fun setupViews() {
        // Registers this activity to hear the adapter's check changes, which drive
        // onLastIssueCheckChanged.
        callIssueAdapter = CallIssueAdapter(this).apply {
            setIssueCheckListener(this@CallSurveyActivity)
        }
        updateLayoutForScreen()
        with(findViewById<NestedContextRecyclerView>(ViewIds.callIssueRecyclerView)) {
            adapter = callIssueAdapter
        }

        initInputState()
        // Makes the links in the HTML disclaimer text respond to taps.
        findViewById<TextView>(ViewIds.disclaimerTv).movementMethod = LinkMovementMethod.getInstance()
        findViewById<CallSurveyStarView>(ViewIds.starSurvey).setStarSelectListener(this)
        findViewById<FontIconTextView>(ViewIds.closeTv).setOnClickListener(this)
        findViewById<AppCompatButton>(ViewIds.sendFeedbackBt).setOnClickListener(this)
    }

    private fun initInputState() {
        // Sets the accessibility text for zero characters up front, because the counter listener
        // only runs after the text changes.
        findViewById<TextView>(ViewIds.inputInfoTv).contentDescription = getString(R.string.accessibility_type_text_count, 0)
        setupOtherDescriptionCounter()
        setupTouchListener()
        KeyboardUtil.addHeightListener(this, this)
    }

    private fun registerReceivers() {
        // Listens for two local broadcast actions, "StartRing" and the VIDEO_START name, and both
        // lead to an immediate close.
        val intentFilters = IntentFilter("StartRing")
        intentFilters.addAction(VideoAction2.VIDEO_START.name)
        LocalBroadcastManager.getInstance(this).registerReceiver(incomingVideoCallReceiver, intentFilters)
        VoipCallsManager.getInstance().addIncomingCallListener(this)
    }

    /**
     * When the keyboard opens (height above 0) while the description field has focus, the view
     * scrolls until the send button sits at the bottom of the visible area.
     */
    override fun onHeightChanged(height: Int) {
        if (height > 0 && findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).isFocused) {
            scrollToView(findViewById<AppCompatButton>(ViewIds.sendFeedbackBt))
        }
    }

    /**
     * Checking the adapter's last issue shows the description field and its counter, then focuses
     * the field and opens the keyboard. Unchecking hides both and gives up focus.
     */
    override fun onLastIssueCheckChanged(isChecked: Boolean) {
        findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).isVisible = isChecked
        findViewById<TextView>(ViewIds.inputInfoTv).isVisible = isChecked
        setOtherDescriptionFocus(isChecked)
    }

    /**
     * Turning focusability off together with hiding the field keeps a hidden field from holding
     * focus or the keyboard.
     */
    private fun setOtherDescriptionFocus(canGetFocus: Boolean) {
        with(findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt)) {
            isFocusable = canGetFocus
            isFocusableInTouchMode = canGetFocus
        }
        if (canGetFocus) {
            findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).requestFocus()
            KeyboardUtil.showKeyboard(this, findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt))
        } else {
            findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).clearFocus()
            KeyboardUtil.hideKeyboardFromWindow(this, findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).windowToken)
        }
    }

    /**
     * Example at density 2, where the threshold is 800 px: a 1080 px width gives 1080 × 0.9 = 972
     * > 800, so the screen is wide, with a two-column grid and 75% content width. A 720 px width
     * gives 648, so the screen is narrow, with a single list and 90% width.
     */
    private fun updateLayoutForScreen() {
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val isWideScreen = screenWidth * WIDTH_PERCENT_NARROW > ResourceUtils.dpToPx(this, WIDE_LAYOUT_THRESHOLD_DP)
        updateRecyclerLayout(isWideScreen)
        setContentWidthPercent(isWideScreen)
    }

    private fun setContentWidthPercent(isWideScreen: Boolean) {
        val contentLayout = findViewById<ConstraintLayout>(ViewIds.contentLayout)
        val layoutParams = contentLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintPercentWidth = if (isWideScreen) WIDTH_PERCENT_WIDE else WIDTH_PERCENT_NARROW
        contentLayout.layoutParams = layoutParams
    }

    private fun updateRecyclerLayout(isWideScreen: Boolean) {
        val itemDecorationCount: Int = findViewById<NestedContextRecyclerView>(ViewIds.callIssueRecyclerView).itemDecorationCount
        if (itemDecorationCount > 0) {
            for (i in 0 until itemDecorationCount) {
                findViewById<NestedContextRecyclerView>(ViewIds.callIssueRecyclerView).removeItemDecorationAt(i)
            }
        }
        // Whichever layout manager is chosen also backs the new 24 dp divider, so the dividers
        // follow the grid or the list.
        if (isWideScreen) {
            findViewById<NestedContextRecyclerView>(ViewIds.callIssueRecyclerView).layoutManager = mGridLayoutManager
            findViewById<NestedContextRecyclerView>(ViewIds.callIssueRecyclerView).addItemDecoration(
                DividerItemDecoration(mGridLayoutManager, ResourceUtils.dpToPx(this, 24f))
            )
        } else {
            findViewById<NestedContextRecyclerView>(ViewIds.callIssueRecyclerView).layoutManager = mLinearLayoutManager
            findViewById<NestedContextRecyclerView>(ViewIds.callIssueRecyclerView).addItemDecoration(
                DividerItemDecoration(mLinearLayoutManager, ResourceUtils.dpToPx(this, 24f))
            )
        }
    }

    /**
     * When the issue list shows, the stars move near the top (bias 0.03) to make room. When it is
     * hidden they sit at bias 0.2.
     */
    private fun updateStarSectionVisibility(showCallIssueList: Boolean) {
        findViewById<ConstraintLayout>(ViewIds.contentLayout).isVisible = showCallIssueList
        val starSurvey = findViewById<CallSurveyStarView>(ViewIds.starSurvey)
        val layoutParams = starSurvey.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.verticalBias = if (showCallIssueList) STAR_BIAS_COMPACT else STAR_BIAS_DEFAULT
        starSurvey.layoutParams = layoutParams
    }

    /**
     * True only for a one-star score when the account's log-upload auth type is
     * DISPLAY_DISCLAIMER. The same test decides whether submitFeedback uploads logs, so the
     * disclaimer shows exactly when a log upload will follow.
     */
    private fun shouldShowDisclaimer(score: Int) = score == ONE_STAR &&
        RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER

    /**
     * Puts the terms-of-service and privacy link strings into the disclaimer format string, then
     * parses the result as HTML so the links can be tapped.
     */
    private fun buildDisclaimerText() = SpannableString(
        HtmlUtils.fromHtml(
            String.format(
                getString(R.string.send_log_disclaimer_in_call_survey),
                getString(R.string.sign_in_legal_terms_of_service_link),
                getString(R.string.sign_in_privacy_note_link)
            )
        )
    )

    /**
     * A positive delay posts the close on the main thread. A delay of zero or less runs it right
     * away on the calling thread. Cancelling first means at most one delayed close is ever
     * pending.
     */
    private fun scheduleFinish(delay: Long) {
        MainThreadExecutor.instance.cancelCallback(mFinishRunnable)
        if (delay > 0) {
            MainThreadExecutor.instance.postDelayed(mFinishRunnable, delay)
        } else {
            mFinishRunnable.run()
        }
    }

    /**
     * When isNeedCollectFeedback is false, as on the five-star path, only the score is sent, with
     * an empty issue list and empty text. Otherwise the description is included only while its
     * field is visible, which means the last issue is checked.
     */
    private fun submitFeedback(surveyAnswer: String, isNeedCollectFeedback: Boolean) {
        // Show toast to thank user first.
        ToastUtils.showIconToast(this, R.string.thanks_for_your_feedback)

        val callQualityInfo = XCallQualityInfo(mCallQuality, mCallUuid)
        val starSurveyView = findViewById<CallSurveyStarView>(ViewIds.starSurvey)
        val score = starSurveyView.starScore

        val checkedIssueList: ArrayList<String> = if (isNeedCollectFeedback) {
            callIssueAdapter.getCheckedReportTexts()
        } else {
            ArrayList()
        }
        val otherDescription = if (isNeedCollectFeedback) {
            if (findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).isVisible) {
                findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).text.toString()
            } else {
                ""
            }
        } else {
            ""
        }
        val callQualityFeedback = XCallQualityFeedback(score, checkedIssueList, otherDescription)

        mViewModel.sendFeedback(callQualityInfo, callQualityFeedback)

        // One star in disclaimer mode also uploads logs for this call's uuid.
        if (shouldShowDisclaimer(score)) {
            mViewModel.sendLog(this, mCallUuid)
        }

        // Finish the activity after a short delay.
        scheduleFinish(getFeedbackFinishDelay())
        // Analytics are sent after the close is scheduled. This works because the close waits 600
        // ms and does not run at once.
        CallAnalyticsTracker.sendCallQualitySurvey(score, checkedIssueList, otherDescription, surveyAnswer)
    }

    /**
     * The view's bottom plus the content layout's top gives its position in the scroll content.
     * Scroll height plus scrollY gives the lowest visible point. Example: bottom 900 and top 200
     * give 1100, and height 700 with scrollY 100 gives 800, so the view scrolls down by 300. A
     * negative difference scrolls up.
     */
    private fun scrollToView(view: View) {
        val viewHeight = view.bottom + findViewById<ConstraintLayout>(ViewIds.contentLayout).top
        val target = findViewById<NestedScrollView>(ViewIds.callIssueScrollView)
        val scrollViewHeight = target.height
        val entireScrollViewHeight = scrollViewHeight + target.scrollY
        val needScrollByY = viewHeight - entireScrollViewHeight
        target.smoothScrollBy(0, needScrollByY)
    }

    /**
     * While the description text can scroll, the parent is asked not to intercept the touch so a
     * drag scrolls the text instead of the page. The request is released on ACTION_UP.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener() {
        findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt)
            .setOnTouchListener(View.OnTouchListener { view, event ->
                if (view != null && event != null) {
                    val text = findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt)
                    if (canScrollText(text)) {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    if (event.action == MotionEvent.ACTION_UP) {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }

                // Returning false leaves the touch unconsumed, so the edit text still handles
                // cursor placement and focus.
                return@OnTouchListener false
            })
    }

    /**
     * Updates the counter on each change as "length of 250". Example: length 0 uses the empty
     * background, 1 to 249 use the normal background, and 250 or more use the error background, a
     * danger color and the limit message for accessibility.
     */
    private fun setupOtherDescriptionCounter() {
        findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).addAfterTextChangedListener {
            val currentLength: Int = it.length
            findViewById<TextView>(ViewIds.inputInfoTv).text = String.format(getString(R.string.text_counter), currentLength, MAX_TEXT_LENGTH)
            findViewById<TextView>(ViewIds.inputInfoTv).contentDescription = if (currentLength >= MAX_TEXT_LENGTH) {
                getString(R.string.accessibility_type_text_limit)
            } else {
                String.format(getString(R.string.accessibility_type_text_count), currentLength)
            }
            when {
                currentLength == 0 -> {
                    findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).setBackgroundResource(R.drawable.bg_call_survey_other_description_empty)
                    findViewById<TextView>(ViewIds.inputInfoTv).setTextColor(ContextCompat.getColor(this@CallSurveyActivity, R.color.colorNeutralF05))
                }

                currentLength in 1 until MAX_TEXT_LENGTH -> {
                    findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).setBackgroundResource(R.drawable.bg_call_survey_other_description_normal)
                    findViewById<TextView>(ViewIds.inputInfoTv).setTextColor(ContextCompat.getColor(this@CallSurveyActivity, R.color.colorNeutralF05))
                }

                currentLength >= MAX_TEXT_LENGTH -> {
                    findViewById<AppCompatEditText>(ViewIds.otherDescriptionEt).setBackgroundResource(R.drawable.bg_call_survey_other_description_error)
                    findViewById<TextView>(ViewIds.inputInfoTv).setTextColor(ContextCompat.getColor(this@CallSurveyActivity, R.color.colorDangerF02))
                }
            }
        }
    }

    /**
     * The range is the text layout height minus the visible inner height. Example: layout 400 with
     * view 200 and padding 20 + 20 gives a range of 240, so scrollY 0 < 239 returns true. A range
     * of 0 returns false. Short text gives a negative range, such as −50, so scrollY 0 is not
     * below −51 and the result is false.
     */
    private fun canScrollText(text: AppCompatEditText): Boolean {
        val scrollY: Int = text.scrollY
        val scrollRange: Int = text.layout.height - (text.height - text.compoundPaddingTop - text.compoundPaddingBottom)
        if (scrollRange == 0) {
            return false
        }
        return scrollY > 0 || scrollY < scrollRange - 1
    }

    companion object {
        private const val TAG = "CallSurveyActivity"
        /**
         * Added to 500 ms in getFeedbackFinishDelay, so the close after feedback waits 600 ms.
         */
        private const val DELAY_MILLIS = 100L
        private const val ONE_STAR = 1
        private const val FIVE_STARS = 5
        private const val STAR_BIAS_COMPACT = 0.03f
        private const val STAR_BIAS_DEFAULT = 0.2f
        private const val WIDTH_PERCENT_NARROW = 0.9f
        private const val WIDTH_PERCENT_WIDE = 0.75f
        private const val MAX_TEXT_LENGTH = 250
        private const val WIDE_LAYOUT_THRESHOLD_DP = 400f
        private const val EXTRA_CALL_QUALITY = "intent_key_call_quality"
        private const val EXTRA_CALL_UUID = "intent_key_call_uuid"
        private const val KEY_STAR_SCORE = "save_key_star_score"
        private const val KEY_CHECK_ISSUE_TEXT_LIST = "save_key_check_issue_text_list"
        private const val KEY_OTHER_DESCRIPTION = "save_key_other_description"

        /**
         * Skips finish when the activity is already finishing or destroyed, so an immediate close
         * and a delayed close cannot both call it.
         */
        fun finishActivity(activity: Activity) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }

        fun getAutoFinishDelay() = 30_000L

        fun getFeedbackFinishDelay() = 500L + DELAY_MILLIS

        /**
         * JvmStatic lets Java callers use CallSurveyActivity.startSurvey directly, without going
         * through Companion.
         */
        @JvmStatic
        fun startSurvey(context: Context, callQuality: String, callUuid: String) {
            val intent = Intent(context, CallSurveyActivity::class.java)
            intent.putExtra(EXTRA_CALL_QUALITY, callQuality)
            intent.putExtra(EXTRA_CALL_UUID, callUuid)

            context.startActivity(intent)
        }
    }
}
