/*
 * Shows a five-star quality prompt for a meeting session and sends the chosen rating through
 * QualityFeedbackPresenter. Once initRatingView receives a minimum rating and a last rate value,
 * touch and tap handlers are wired. Ratings at or above the minimum are tracked and sent at once
 * with empty text, and ratings from 1 up to the last rate value reveal a details form whose send
 * button submits the rating and the typed text. The chosen rating lives only in the star text
 * colors, which countSelectedStars reads back. Meeting and session ids come from the intent or
 * saved state, and a global layout listener resizes the content as the keyboard appears or hides.
 */
package com.selvedex.ui.meetings.rcv.feedback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.core.rcv.RateQualityPlaceholderType
import com.selvedex.ui.fcm.video.VideoAction
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.settings.feedback.LogPresenter
import com.selvedex.ui.settings.feedback.SettingsFeedbackView
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.WindowStyles
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.icon.FontIconTextView

class QualityFeedbackActivity : AbstractBaseActivity(), View.OnClickListener, QualityFeedbackView,
    SettingsFeedbackView {
    /**
     * Stays null until initStarViews runs, so star coloring does nothing before then and
     * countSelectedStars returns 0.
     */
    private var starViews: List<FontIconTextView>? = null
    /**
     * Starts at 0, so reportRating sends every rating until initRatingView supplies the real
     * minimum.
     */
    private var minRating = 0
    /**
     * Upper bound for showing the details form; while it is 0, updateFeedbackVisibility hides the
     * form for every rating.
     */
    private var currentRating = 0

    /**
     * Assigned in readArguments before any reader runs; a missing id becomes an empty string.
     */
    private lateinit var meetingId: String
    private lateinit var sessionId: String

    private val logPresenter by lazy { LogPresenter(this) }

    private var presenter = QualityFeedbackPresenter(this)

    /**
     * Registered in onCreate for the "StartRing" and VIDEO_START actions and unregistered in
     * onDestroy, so it only hears broadcasts while the activity exists.
     */
    private val startRingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_quality_rate_prompt_view)

        // Runs after setContentView because it looks up the content frame's first child and
        // rootScrollView, which exist only once the layout is inflated.
        setupKeyboardAdjustment()

        // Must run before presenter.load and onSaveInstanceState, which read the lateinit ids;
        // reading them unassigned would throw.
        readArguments(savedInstanceState)
        WindowStyles.initWindowStyle(window)

        LocalBroadcastManager.getInstance(this).registerReceiver(startRingReceiver, IntentFilter("StartRing").also {
            it.addAction(VideoAction.VIDEO_START.name)
        })

        presenter.load(meetingId)

        initStarViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("meeting_id", meetingId)
        outState.putString("session_id", sessionId)
        super.onSaveInstanceState(outState)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        WindowStyles.applyOrientationStyle(this, ScreenUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        WindowStyles.onConfigurationChanged(this, newConfig)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startRingReceiver)
        presenter.onDestroy()
        // The explicit supertype qualifier selects AbstractBaseActivity's onDestroy among the
        // implemented supertypes.
        super<AbstractBaseActivity>.onDestroy()
    }

    override fun onClick(v: View?) {
        // Maps the tapped star to a rating of 1 to 5; any other view id is logged and treated as a
        // rating of 1.
        val rate: Int = when (v?.id) {
            R.id.stars1 -> 1
            R.id.stars2 -> 2
            R.id.stars3 -> 3
            R.id.stars4 -> 4
            R.id.stars5 -> 5
            else -> {
                Logger.e(TAG, "(QualityFeedbackActivity.kt:92) onClick Unknown view id")
                1
            }
        }

        highlightStars(rate)
        reportRating(rate)
        updateFeedbackVisibility(rate)
    }

    // The details form is only offered for ratings from 1 up to the configured threshold
    private fun updateFeedbackVisibility(rate: Int) {
        // Example: with currentRating 3, ratings 1 to 3 show the form and 4 or 5 hide it; a rating
        // of 0 from a slide that lit no star also hides it.
        val visibility = if ((rate in 1..currentRating)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.feedbackCaptionText).visibility = visibility
        findViewById<EditText>(R.id.feedbackDetailsEdit).visibility = visibility
        findViewById<Button>(R.id.feedbackSendButton).visibility = visibility
    }

    override fun onFeedbackSubmitted() {
        dismissProgressDialog()
        Toast.makeText(this, R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initRatingView(
        minRate: Int,
        lastRateValue: Int,
        rateQualityPlaceholderType: RateQualityPlaceholderType
    ) {
        minRating = minRate
        currentRating = lastRateValue

        // Down and move events recolor the stars to follow the finger, and lifting the finger
        // reports the lit count. Returning true keeps the strip receiving the rest of the gesture.
        findViewById<FrameLayout>(R.id.rateSlidingView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                            updateStarColors(event.x)
                        }
                        MotionEvent.ACTION_UP -> {
                            // The rating is the number of stars updateStarColors lit for the last
                            // touch position.
                            val rate = countSelectedStars()
                            reportRating(rate)
                            updateFeedbackVisibility(rate)
                        }
                    }
                }
                return true
            }
        })

        // The when covers all three placeholder types, choosing the message that matches what the
        // session used.
        val messageResId = when (rateQualityPlaceholderType) {
            RateQualityPlaceholderType.AUDIO -> R.string.rate_quality_audio_message
            RateQualityPlaceholderType.VIDEO -> R.string.rate_quality_audio_video_message
            RateQualityPlaceholderType.SCREENSHARING -> R.string.rate_quality_audio_video_sharing_message
        }
        findViewById<TextView>(R.id.feedbackMessageText).text = getString(messageResId)

        c_2.a(findViewById<Button>(R.id.feedbackSendButton), object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Reads the rating from the star colors at tap time, so it reflects the latest tap
                // or slide.
                val rate = countSelectedStars()
                val feedbackText = findViewById<EditText>(R.id.feedbackDetailsEdit).text.toString()

                // The analytics event carries the collected logs together with the meeting and
                // session ids; the presenter call below then sends the rating and text.
                MeetingAnalytics.trackQualityFeedback(
                    rate,
                    feedbackText,
                    logPresenter.collectLogs(this@QualityFeedbackActivity, false),
                    meetingId,
                    sessionId
                )
                presenter.sendFeedback(rate, feedbackText)
            }
        })

        c_2.a(findViewById<FontIconButton>(R.id.feedbackCloseButton), object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenter.onCloseClicked()
            }
        })
    }

    private fun countSelectedStars(): Int {
        // A star counts as selected only if its text color equals the primary palette color
        // exactly, the same color highlightStars and updateStarColors apply.
        val themeColor = ContextCompat.getColor(this, R.color.colorPalettePrimary)
        return starViews?.count { it.currentTextColor == themeColor } ?: 0
    }

    // Highlights every star whose left edge lies at or before the touch position
    private fun updateStarColors(x: Float) {
        starViews?.forEach {
            it.setTextColor(
                if (it.left - (findViewById<FrameLayout>(R.id.rateSlidingView)?.left ?: 0) > x) {
                    ContextCompat.getColor(it.context, R.color.colorPaletteOnBgVI300)
                } else {
                    ContextCompat.getColor(it.context, R.color.colorPalettePrimary)
                }
            )
        }
    }

    /**
     * Lights the first count stars in list order; a count of 0 clears them all and 5 or more
     * lights all five.
     */
    private fun highlightStars(count: Int) {
        starViews?.forEachIndexed { i, view ->
            view.setTextColor(
                if (i < count) {
                    ContextCompat.getColor(view.context, R.color.colorPalettePrimary)
                } else {
                    ContextCompat.getColor(view.context, R.color.colorPaletteOnBgVI300)
                }
            )
        }
    }

    private fun initStarViews() {
        starViews = listOf(
            findViewById(R.id.stars1),
            findViewById(R.id.stars2),
            findViewById(R.id.stars3),
            findViewById(R.id.stars4),
            findViewById(R.id.stars5)
        )

        // Every star uses this activity as its click listener, so taps arrive in onClick.
        starViews?.forEach {
            c_2.a(it, this)
        }
    }

    // Ratings at or above the minimum are sent right away without details
    private fun reportRating(rate: Int) {
        // Example: with minRating 4, ratings 4 and 5 are tracked and sent with empty text, while 1
        // to 3 are sent only through the details form's send button.
        if (rate >= minRating) {
            MeetingAnalytics.trackQualityRating(rate, meetingId, sessionId)
            presenter.sendFeedback(rate, "")
        }
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // Saved state takes precedence over intent extras, so the ids survive activity recreation.
        if (savedInstanceState != null) {
            meetingId = savedInstanceState.getString("meeting_id", "")
            sessionId = savedInstanceState.getString("session_id", "")
        } else {
            meetingId = intent?.getStringExtra("meeting_id") ?: ""
            sessionId = intent?.getStringExtra("session_id") ?: ""
        }
    }

    private fun setupKeyboardAdjustment() {
        val content = findViewById<View>(android.R.id.content) as? FrameLayout
        if (content != null) {
            val childOfContent = content.getChildAt(0)
            // Captured by the lambda below, it keeps the last measured height between layout
            // passes so the child is resized only when the visible height changes.
            var usableHeightPrevious = 0
            val scrollView = findViewById<ScrollView>(R.id.rootScrollView)
            val frameLayoutParams = childOfContent.layoutParams as? FrameLayout.LayoutParams

            if (frameLayoutParams != null) {
                // The visible window frame's height shrinks when the keyboard covers part of the
                // window.
                val getUsableHeight = {
                    val r = Rect()
                    // r will be populated with the coordinates of your view that area still visible.
                    childOfContent.getWindowVisibleDisplayFrame(r)
                    r.bottom - r.top
                }

                val possiblyResizeChildOfContent = {
                    val usableHeightNow = getUsableHeight()
                    if (usableHeightNow != usableHeightPrevious) {
                        val usableHeightSansKeyboard = childOfContent.rootView.height
                        val heightDifference = usableHeightSansKeyboard - usableHeightNow
                        // Quarter-of-root threshold. Example: root 2000 and visible 1200 give a
                        // difference of 800, which exceeds 500, so the height becomes 1200;
                        // visible 1900 gives 100, so the height returns to 2000.
                        if (heightDifference > usableHeightSansKeyboard / 4) {
                            // keyboard probably just became visible
                            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference
                        } else {
                            // keyboard probably just became hidden
                            frameLayoutParams.height = usableHeightSansKeyboard
                        }

                        childOfContent.requestLayout()
                        usableHeightPrevious = usableHeightNow
                    }
                }

                // Runs on every layout pass; the resize happens only when the height changes, but
                // the scroll below is posted on each pass.
                childOfContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        possiblyResizeChildOfContent()
                        // Posted so the scroll runs after the requested layout is applied,
                        // bringing the bottom of the scroll content into view.
                        scrollView.post {
                            // Forcibly update scroll position in new layout
                            scrollView.fling(0)
                            scrollView.fullScroll(View.FOCUS_DOWN)
                        }
                    }
                })
            }
        }
    }

    override fun getTitleResId(): Int = 0

    companion object {
        private const val TAG = "QualityFeedbackActivity"
    }
}
