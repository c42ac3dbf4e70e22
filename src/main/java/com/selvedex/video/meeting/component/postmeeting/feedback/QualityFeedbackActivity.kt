/*
 * Shows a post-meeting call-quality prompt with five stars and closes itself when the user
 * finishes, dismisses or waits too long. After onCreate asks PostMeetingFeedbackPresenter to load
 * the meeting, the presenter calls showRateQualityPlaceholder, which wires the stars, the comment
 * field and the send button and stores the allowed rating range. The star text colours serve as
 * the selection state, and getSelectedStarCount reads the rating back from them. A rating at or
 * above minRating is sent at once, and a rating in 1..maxRating swaps the stars for a details
 * group of toggles, a comment box and a send button. The dismissible flag and a 30-second runnable
 * posted on the scroll view decide whether the screen closes by itself.
 */
package com.selvedex.video.meeting.component.postmeeting.feedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import config.AppConfigProvider
import app.meeting.util.MeetingAnalytics

import com.attofficeathand.android.R
import com.selvedex.core.rcv.RateQualityPlaceholderType
import com.selvedex.foundation.app.thirdparty.pendo.PendoSdk
import com.selvedex.foundation.fcm.video.VideoAction2
import com.selvedex.foundation.settings.feedback.LogPresenter
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.icon.FontIconTextView

class QualityFeedbackActivity : AbstractBaseActivity(), QualityFeedbackView, View.OnClickListener {
    /**
     * Created in onCreate before any touch can reach dispatchTouchEvent, which reads it on every
     * event.
     */
    private lateinit var keyboardHelper: KeyboardHelper
    /**
     * Both ids come from the saved state or the intent extras. A missing key gives an empty
     * string.
     */
    private lateinit var meetingId: String
    private lateinit var sessionId: String
    private val feedbackService: LogPresenter by lazy {
        LogPresenter()
    }
    /**
     * Posted on, and later removed from, the feedbackScrollView so that onDestroy can cancel it.
     */
    private val autoDismissRunnable = Runnable { autoDismissIfIdle() }
    private val scrollToBottomRunnable = Runnable { scrollToBottom() }
    private val presenter = PostMeetingFeedbackPresenter(this)
    /**
     * Looked up on first use, after setContentView. The list order must match the on-screen order,
     * because updateStarsColor treats index i as star i+1.
     */
    private val starIcons: List<FontIconTextView> by lazy {
        listOf<FontIconTextView>(
            findViewById(R.id.stars1),
            findViewById(R.id.stars2),
            findViewById(R.id.stars3),
            findViewById(R.id.stars4),
            findViewById(R.id.stars5)
        )
    }
    /**
     * Reading this list also attaches the shared accessibility delegate to each toggle, so that
     * happens the first time updateRatingLayout shows the details.
     */
    private val toggleButtons: List<ToggleButton> by lazy {
        listOf(
            findViewById<ToggleButton>(R.id.audioToggleButton).bindToggleButton(),
            findViewById<ToggleButton>(R.id.videoToggleButton).bindToggleButton(),
            findViewById<ToggleButton>(R.id.screenSharingToggleButton).bindToggleButton(),
            findViewById<ToggleButton>(R.id.otherToggleButton).bindToggleButton()
        )
    }
    /**
     * The range from showRateQualityPlaceholder. Both stay 0 until the presenter calls it.
     */
    private var minRating = 0
    private var maxRating = 0
    /**
     * Cleared as soon as the user rates or dismisses, so the pending auto-dismiss then does
     * nothing.
     */
    private var dismissible = true
    /**
     * Lazy so that the colour is resolved only once the activity has a context. Stars are compared
     * to this value by equality, so the selected and unselected colours must differ.
     */
    private val selectedStarColor by lazy {
        ContextCompat.getColor(this, R.color.colorInteractiveF01)
    }
    private val unselectedStarColor by lazy {
        ContextCompat.getColor(this, R.color.colorDisabledF01)
    }
    private val startRingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null && !isFinishing) {
                finish()
            }
        }
    }
    /**
     * One stateless instance is shared by all four toggle buttons.
     */
    private val accessibilityDelegate = ButtonAccessibilityDelegate()

    override fun showRateQualityPlaceholder(
        from: Int,
        to: Int,
        rateQualityPlaceholderType: RateQualityPlaceholderType
    ) {
        // Taps on single stars go through onClick, while drags inside the container go through
        // onStarTouch.
        starIcons.setClickListeners(this)
        val editText = findViewById<EditText>(R.id.feedbackDetailsEdit)
        editText.watchFeedbackText()
        minRating = from
        maxRating = to
        findViewById<FrameLayout>(R.id.starsContainer)
            .setOnTouchListener { _, event -> onStarTouch(event) }
        val sendButton = findViewById<Button>(R.id.feedbackSendButton)
        sendButton.setOnClickListener(this)
    }

    override fun showFeedback() {
        hideProgressDialog()
        ToastUtils.showIconToast(this, R.string.thanks_for_your_feedback)
        finish()
    }

    override fun hideFeedback() {
        finish()
    }

    /**
     * When the keyboard helper is listening, a finger-down may be consumed by it while a view has
     * focus, or used to show the cursor when nothing has focus. Every other event goes straight to
     * the window and then to onTouchEvent.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN && keyboardHelper.isListening()) {
            val focus = currentFocus
            if (focus != null) {
                if (keyboardHelper.handleDownEvent(event, focus)) {
                    return true
                }
            } else {
                keyboardHelper.showCursorOnTouch(event)
            }
            return super.dispatchTouchEvent(event)
        }
        val window = window
        return window.superDispatchTouchEvent(event) || onTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val orientation = ScreenUtils.getOrientation(this)
        // Cutout handling is enabled only in landscape. The margins are then set for the starting
        // orientation.
        DisplayCutoutUtils.setCutoutMode(this, orientation == Configuration.ORIENTATION_LANDSCAPE)
        updateLayouts(orientation)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.feedbackCloseButton -> closeFeedback()
            R.id.dismissButton -> dismissFeedback()
            R.id.feedbackSendButton -> submitFeedback()
            R.id.stars1 -> onStarSelected(1)
            R.id.stars2 -> onStarSelected(2)
            R.id.stars3 -> onStarSelected(3)
            R.id.stars4 -> onStarSelected(4)
            R.id.stars5 -> onStarSelected(5)
        }
    }

    /**
     * Reapplies the cutout mode and all margins, so the activity must handle orientation changes
     * itself for these to stay correct.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DisplayCutoutUtils.handleOrientationChange(this, newConfig)
        updateLayouts(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_quality_rate_prompt_view)

        // The first child of the content frame is the inflated layout root, which the keyboard
        // helper watches.
        val root = (findViewById<FrameLayout>(android.R.id.content)).getChildAt(0)
        keyboardHelper = KeyboardHelper(root)
        // Saved state wins over the launch extras, so a recreated activity keeps the ids stored in
        // onSaveInstanceState. The ids must be read before the presenter call below uses
        // meetingId.
        readArguments(savedInstanceState ?: intent.extras)

        val filter = IntentFilter("StartRing")
        filter.addAction(VideoAction2.VIDEO_START.name)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(startRingReceiver, filter)

        presenter.showFeedbackForMeeting(meetingId)

        findViewById<FontIconButton>(R.id.feedbackCloseButton).setOnClickListener(this)
        findViewById<Button>(R.id.dismissButton).setOnClickListener(this)
        // Starts the 30-second idle timer. It only closes the screen if no star was chosen and
        // nothing was dismissed by then.
        scheduleAutoDismiss()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onDestroy() {
        keyboardHelper.stopListening()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(startRingReceiver)
        presenter.release()
        PendoSdk.onSurveyHidden()

        // Removes the pending runnables from the same scroll view they were posted to, so that
        // neither runs after destruction.
        with(findViewById<ScrollView>(R.id.feedbackScrollView)) {
            removeCallbacks(autoDismissRunnable)
            removeCallbacks(scrollToBottomRunnable)
        }

        super.onDestroy()
    }

    /**
     * Keeps the ids for readArguments when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(EXTRA_MEETING_ID, meetingId)
        outState.putString(EXTRA_SESSION_ID, sessionId)
        super.onSaveInstanceState(outState)
    }

    override fun getLayoutId(): Int = 0

    /**
     * A tapped star sets the colours directly, then follows the same submit-and-layout path as a
     * drag release.
     */
    private fun onStarSelected(count: Int) {
        updateStarsColor(count)
        submitRating(count)
        updateRatingLayout(count)
    }

    /**
     * Closes without changing dismissible and without the postpone step that dismissFeedback
     * performs.
     */
    private fun closeFeedback() {
        MeetingAnalytics.trackRateDismiss()
        finish()
    }

    /**
     * Stops the idle timer from acting, records the postponement and tracks it apart from a plain
     * close.
     */
    private fun dismissFeedback() {
        dismissible = false
        DismissAnalytics().postpone()
        ToastUtils.showIconToast(this, R.string.dissmis_toast_message)
        MeetingAnalytics.trackRateDismissDay()
        finish()
    }

    /**
     * Sends the final rating, the comment text and the checked detail toggles. The value returned
     * by getLogFilePath is passed to analytics as the client type.
     */
    private fun submitFeedback() {
        val count = getSelectedStarCount()
        val comments = findViewById<EditText>(R.id.feedbackDetailsEdit).text.toString()
        val clientType = feedbackService.getLogFilePath(this, false)
        MeetingAnalytics.trackQualityFeedback(count, comments, clientType, meetingId, sessionId,
            getSelectedDetailsText())
        presenter.submitRating(count, comments)
    }

    private fun autoDismissIfIdle() {
        if (dismissible && !isFinishing) {
            finish()
        }
    }

    /**
     * Returns true for every event so the container keeps receiving the whole gesture. Down and
     * move only recolour the stars. Only the release reads the rating and acts on it.
     */
    private fun onStarTouch(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> updateStarColors(event.x)
                MotionEvent.ACTION_UP -> {
                    val starCount = getSelectedStarCount()
                    submitRating(starCount)
                    updateRatingLayout(starCount)
                }
            }
        }
        return true
    }

    /**
     * Counts the stars that currently have the selected colour. With three stars recoloured, the
     * result is 3.
     */
    private fun getSelectedStarCount() = starIcons.count {
        it.currentTextColor == selectedStarColor
    }

    private fun scheduleAutoDismiss() {
        findViewById<ScrollView>(R.id.feedbackScrollView)
            .postDelayed(autoDismissRunnable, DISMISS_DELAY_MS)
    }

    private fun EditText.watchFeedbackText() {
        addTextChangedListener(EditTextBackgroundWatcher(this))
    }

    private fun List<View>.setClickListeners(listener: View.OnClickListener) {
        forEach { it.setOnClickListener(listener) }
    }

    /**
     * Each adjuster reads the orientation on its own, and the title and dismiss button step does
     * nothing once the rating group is gone.
     */
    private fun updateLayouts(orientation: Int) {
        adjustCloseButtonMargin(orientation)
        adjustSendButtonMargin(orientation)
        updateTitleAndButtonMargins(orientation)
    }

    /**
     * Portrait with a positive status-bar height puts the close button just below the status bar.
     * Landscape, or a height of 0 or less, uses 12dp instead.
     */
    private fun adjustCloseButtonMargin(orientation: Int) {
        var topMargin = ScreenUtils.getStatusBarHeight(this)
        if (orientation != Configuration.ORIENTATION_PORTRAIT ||
            topMargin <= 0
        ) {
            topMargin =
                resources.getDimension(R.dimen.dimen_12dp).toInt()
        }
        with(findViewById<FontIconButton>(R.id.feedbackCloseButton)) {
            // Assigning the params back makes the view apply the new margin.
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams).also {
                it?.topMargin = topMargin
            }
        }
    }

    /**
     * Landscape uses 32dp below the send button and portrait uses 58dp.
     */
    private fun adjustSendButtonMargin(orientation: Int) {
        val bottomMargin = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resources.getDimension(R.dimen.dimen_32dp).toInt()
        } else {
            resources.getDimension(R.dimen.dimen_58dp).toInt()
        }
        with(findViewById<Button>(R.id.feedbackSendButton)) {
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams).also {
                it?.bottomMargin = bottomMargin
            }
        }
    }

    private fun updateTitleAndButtonMargins(orientation: Int) {
        val visibility = findViewById<Group>(R.id.ratingGroup).visibility
        // After the switch to the details group, the rating group is GONE, so the title and
        // dismiss button are left as they are.
        if (visibility == View.GONE) return

        val title = findViewById<TextView>(R.id.feedbackTitle)
        // The title string comes from the app configuration rather than the layout, and it is set
        // again on every layout update.
        title.text = AppConfigProvider.getInstance().getFeedbackTitleResId().let { getString(it) }
        val titleLayoutParams = title.layoutParams as? ConstraintLayout.LayoutParams

        val dismissButton = findViewById<Button>(R.id.dismissButton)
        val buttonLayoutParams = dismissButton.layoutParams as? ConstraintLayout.LayoutParams
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayoutParams?.topMargin =
                resources.getDimension(R.dimen.dimen_64dp).toInt()
            title.layoutParams = titleLayoutParams
            buttonLayoutParams?.bottomMargin =
                resources.getDimension(R.dimen.dimen_32dp).toInt()
            dismissButton.layoutParams = buttonLayoutParams
        } else {
            titleLayoutParams?.topMargin =
                resources.getDimension(R.dimen.feedback_title_margin_top).toInt()
            title.layoutParams = titleLayoutParams
            buttonLayoutParams?.bottomMargin =
                resources.getDimension(R.dimen.feedback_dismiss_button_margin_bottom)
                    .toInt()
            dismissButton.layoutParams = buttonLayoutParams
        }
    }

    /**
     * A count below minRating is not sent. For example, with minRating 1, releasing left of every
     * star gives 0 and nothing is submitted. Star selections send an empty comment.
     */
    private fun submitRating(count: Int) {
        if (count >= minRating) {
            MeetingAnalytics.trackQualityFeedback(count, meetingID = meetingId, sessionId = sessionId)
            presenter.submitRating(count, "")
        }
    }

    /**
     * Any rating attempt, even one that falls outside the range, stops the auto-dismiss. With
     * maxRating 3, a rating of 4 stays on the stars, while a rating of 2 opens the details.
     */
    private fun updateRatingLayout(count: Int) {
        dismissible = false
        if (count in 1..maxRating) {
            findViewById<Group>(R.id.ratingGroup).visibility = View.GONE
            findViewById<Group>(R.id.feedbackDetailsGroup).visibility = View.VISIBLE

            toggleButtons.setClickListeners(this)
            // These views are registered with the keyboard helper before it starts listening, so
            // touch handling in dispatchTouchEvent covers them.
            keyboardHelper.addViews(
                arrayListOf<TextView>(
                    findViewById<ToggleButton>(R.id.audioToggleButton),
                    findViewById<ToggleButton>(R.id.videoToggleButton),
                    findViewById<ToggleButton>(R.id.screenSharingToggleButton),
                    findViewById<ToggleButton>(R.id.otherToggleButton),
                    findViewById<Button>(R.id.feedbackSendButton),
                    findViewById<FontIconButton>(R.id.feedbackCloseButton),
                    findViewById<EditText>(R.id.feedbackDetailsEdit)
                )
            )
            // Each callback from the helper posts a scroll to the bottom, presumably to keep the
            // send button reachable above the keyboard.
            keyboardHelper.startListening {
                findViewById<ScrollView>(R.id.feedbackScrollView).post(scrollToBottomRunnable)
            }
        }
    }

    /**
     * With a null bundle neither id is assigned.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            meetingId = savedInstanceState.getString(EXTRA_MEETING_ID, "")
            sessionId = savedInstanceState.getString(EXTRA_SESSION_ID, "")
        }
    }

    private fun scrollToBottom() {
        findViewById<ScrollView>(R.id.feedbackScrollView).fullScroll(View.FOCUS_DOWN)
    }

    // Marks every star left of the touch position as selected.
    private fun updateStarColors(latestX: Float) {
        // The comparison is strict. With star lefts at 0, 60, 120, 180 and 240, a container left
        // of 0 and a touch at x=130, the first three stars are selected. A touch at x=0 selects
        // none.
        starIcons.forEach { icon ->
            val coordinate = icon.left - (findViewById<FrameLayout>(R.id.starsContainer)?.left ?: 0)
            icon.setTextColor(if (coordinate < latestX)
                selectedStarColor else unselectedStarColor)
        }
    }

    /**
     * The toggles are joined in a fixed order. Audio and Other checked gives "Audio,Other", and
     * nothing checked gives "N/A".
     */
    private fun getSelectedDetailsText(): String {
        val selectedBtns = StringBuilder()
        val audioBtn = findViewById<ToggleButton>(R.id.audioToggleButton)
        if (audioBtn.isChecked) {
            selectedBtns.appendWithSplit("Audio")
        }
        val videoBtn = findViewById<ToggleButton>(R.id.videoToggleButton)
        if (videoBtn.isChecked) {
            selectedBtns.appendWithSplit("Video")
        }
        val sharingBtn = findViewById<ToggleButton>(R.id.screenSharingToggleButton)
        if (sharingBtn.isChecked) {
            selectedBtns.appendWithSplit("Screen sharing")
        }
        val otherBtn = findViewById<ToggleButton>(R.id.otherToggleButton)
        if (otherBtn.isChecked) {
            selectedBtns.appendWithSplit("Other")
        }
        if (selectedBtns.isBlank()) {
            selectedBtns.append("N/A")
        }
        return selectedBtns.toString()
    }

    /**
     * A comma goes in front of every value except the first, so the result has no leading or
     * trailing separator.
     */
    private fun StringBuilder.appendWithSplit(value: String): StringBuilder {
        if (length > 0) {
            append(',')
        }
        append(value)
        return this
    }

    /**
     * Index i is lit when i < count. A count of 3 lights indices 0 to 2, and a count of 0 clears
     * all five stars.
     */
    private fun updateStarsColor(count: Int) {
        for (i in 0..starIcons.lastIndex) {
            starIcons[i].setTextColor(if (i < count)
                selectedStarColor else unselectedStarColor)
        }
    }

    /**
     * Swaps the comment box background only when the text moves between empty and non-empty,
     * rather than on every keystroke.
     */
    private class EditTextBackgroundWatcher(
        private val editText: EditText
    ) : TextWatcher {
        private val emptyBackgroundDrawable =
            ContextCompat.getDrawable(editText.context, R.drawable.bg_edit_text_feedback_empty)
        private val notEmptyBackgroundDrawable =
            ContextCompat.getDrawable(editText.context, R.drawable.bg_edit_text_feedback_not_empty)
        /**
         * Starts false on the assumption that the field is empty when the watcher is added.
         */
        private var hasText = false

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null sequence leaves the background and the flag unchanged.
            s ?: return
            if (hasText && s.isEmpty()) {
                editText.background = emptyBackgroundDrawable
                hasText = false
            } else if (!hasText && s.isNotEmpty()) {
                editText.background = notEmptyBackgroundDrawable
                hasText = true
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    // Lets accessibility services announce the toggle buttons as plain buttons.
    private class ButtonAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // This is set after the super call so that it replaces the class name the toggle
            // reported.
            info?.className = Button::class.java.name
        }
    }

    /**
     * Returns the same button, so the calls can be chained inside the listOf for toggleButtons.
     */
    private fun ToggleButton.bindToggleButton(): ToggleButton {
        return apply {
            ViewCompat.setAccessibilityDelegate(this, this@QualityFeedbackActivity.accessibilityDelegate)
        }
    }

    companion object {
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_SESSION_ID = "session_id"
        /**
         * 30 seconds from onCreate until the idle close is checked.
         */
        const val DISMISS_DELAY_MS = 30000L
    }
}
