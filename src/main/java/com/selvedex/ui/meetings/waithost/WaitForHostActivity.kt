/*
 * Keeps the user on a waiting screen while a join request for a meeting is pending the host, and
 * retries the join until the session lets the user in or fails. The meeting model and name come
 * from the launch intent through handleIntent, which sends the first join request. The session
 * replies through two listeners that are registered in onCreate and removed in onDestroy. A "join"
 * reply hands off to the meeting launcher and closes this screen. A "wait" reply schedules another
 * join attempt after RETURN_TO_WAIT_INTERVAL. Pausing cancels any pending retry, and resuming
 * posts a fresh one.
 */
package com.selvedex.ui.meetings.waithost

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.EMeetingError
import com.selvedex.core.IAVUiController
import com.selvedex.core.IMeetingGeneralError
import com.selvedex.core.XMeetingInfo
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.UiResources.ViewIds
import com.selvedex.ui.app.controller.JoinNowControllerFactory
import com.selvedex.ui.meetings.FilterLabels
import com.selvedex.ui.meetings.MeetingDialogs
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder
import com.selvedex.ui.meetings.rcv.launcher.IRcvMeetingLauncherListener
import com.selvedex.ui.meetings.rcv.launcher.JoinMeetingRequest
import com.selvedex.ui.meetings.rcv.launcher.MeetingState
import com.selvedex.ui.meetings.rcv.launcher.RcvLauncherCallback
import com.selvedex.ui.meetings.rcv.launcher.RcvStateCallback
import com.selvedex.ui.meetings.rcv.model.MeetingSession
import com.selvedex.ui.meetings.rcv.model.RcvModel
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger

class WaitForHostActivity : AbstractBaseActivity() {

    companion object {
        private const val TAG = "WaitForHostActivity"

        // 10 seconds
        private const val RETURN_TO_WAIT_INTERVAL: Long = 10 * 1000
    }

    private lateinit var model: RcvModel

    private var meetingName : String? = null

    private val avUiController: IAVUiController by lazy {
        JoinNowControllerFactory.createAVUiController()
    }

    private var isPaused = false

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The listeners are attached before super.onCreate. Because model is lateinit and is only
        // assigned in handleIntent, handleIntent must already have run by the time the meeting ID
        // line below reads it.
        RcvMeetingManagerHolder.meetingManager.meetingSession.addListener(rcvMeetingLauncherListener)
        RcvMeetingManagerHolder.meetingManager.meetingSession.addListener(rcvStateListener)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.meetings_wait_for_host_activity)
        setDisplayHomeAsUpEnabled(false)

        // Both the start and end insets are set to the end inset, so the toolbar content is padded
        // evenly on each side.
        toolBar?.setContentInsetsAbsolute(toolBar.contentInsetEnd, toolBar.contentInsetEnd)

        // The ID is shown in groups of three joined by dashes. For example, "123456789" becomes
        // "123-456-789" and "1234" becomes "123-4". A null ID leaves the view empty.
        findViewById<TextView>(ViewIds.meetingIdTextView).text = model.meetingId?.let { formatWithSeparator(it, "-") }
        findViewById<TextView>(ViewIds.topicTextView).text = meetingName
        findViewById<TextView>(ViewIds.tipsTextView).visibility = when (CommonProfileInformation.isLoggedIn()) {
            true -> View.INVISIBLE
            false -> View.VISIBLE
        }

        updateAccessibilityDescriptions()
    }

    override fun onResume() {
        super.onResume()
        // The first resume after onCreate finds isPaused false, so nothing is posted. After a real
        // pause, onPause has cleared any pending retry, so one retry is posted here with the full
        // delay.
        if (isPaused) {
            handler.postDelayed(returnToWaitRunnable, RETURN_TO_WAIT_INTERVAL)
        }
        isPaused = false
    }

    override fun onPause() {
        isPaused = true
        // Passing a null token removes every pending callback and message on this handler,
        // including a queued returnToWaitRunnable.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onDestroy() {
        RcvMeetingManagerHolder.meetingManager.meetingSession.removeListener(rcvStateListener)
        RcvMeetingManagerHolder.meetingManager.meetingSession.removeListener(rcvMeetingLauncherListener)
        // The session is interrupted only if it is still Joining or Starting. Other states are
        // left alone.
        if (RcvMeetingManagerHolder.meetingManager.meetingSession.state == MeetingState.Joining ||
                RcvMeetingManagerHolder.meetingManager.meetingSession.state == MeetingState.Starting) {
            RcvMeetingManagerHolder.meetingManager.meetingSession.interruptMeeting()
        }
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        AlertDialog.Builder(this)
                .setTitle(R.string.leave_meeting)
                .setMessage(R.string.leave_meeting_confirmation_message)
                .setNegativeButton(R.string.cancel_capital, null)
                .setPositiveButton(R.string.leave_capital, { _, _ ->
                    avUiController.interruptMeeting()
                    finish()
                }).show()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Without the "rcv_model" extra there is nothing to join, so the screen closes.
        if (intent == null || !intent.hasExtra("rcv_model")) {
            Logger.e(TAG, "(WaitForHostActivity.kt:132) handleIntent No valid model in intent")
            finish()
        } else {
            meetingName = intent.getStringExtra("meeting_name")
            // The extra must hold an RcvModel. A missing value fails the !! check, and any other
            // type fails the cast.
            model = intent.getParcelableExtra<Parcelable>("rcv_model")!! as RcvModel
            joinMeeting()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.leave, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The leave menu item reuses the back-press confirmation dialog.
        return if (item.itemId == R.id.menu_leave) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private val rcvStateListener by lazy {
        object : RcvStateCallback {
            override fun onMeetingError(error: IMeetingGeneralError, state: MeetingState) {
                when (error.type()) {
                    // STATUS_OK and TAP_WAITING_HOST are expected while waiting and are ignored.
                    // Any other error interrupts the session and shows an error dialog. The third
                    // argument is true only when the failure happened in the Joining state, and
                    // dismissing the dialog closes this screen.
                    EMeetingError.STATUS_OK, EMeetingError.TAP_WAITING_HOST -> return
                }
                RcvMeetingManagerHolder.meetingManager.meetingSession.interruptMeeting()
                MeetingDialogs.errorDialogs.showError(this@WaitForHostActivity, error, state == MeetingState.Joining,
                        DialogInterface.OnDismissListener { finish() })
            }
        }
    }

    private val rcvMeetingLauncherListener: IRcvMeetingLauncherListener by lazy {
        object : RcvLauncherCallback {
            override fun onJoinRequested(meetingInfo: XMeetingInfo) {
                // A new model marked IsJoiningMeeting is built from the reported meeting ID and
                // handed to the launcher, then this screen closes.
                FilterLabels.meetingLauncher.launch(this@WaitForHostActivity,
                        RcvModel(MeetingSession.IsJoiningMeeting, meetingInfo.meetingId))
                finish()
            }

            override fun onWaitRequested(meetingInfo: XMeetingInfo) {
                scheduleReturnToWait()
            }
        }
    }

    /**
     * Each retry resends the whole join request built from the current model.
     */
    private val returnToWaitRunnable = Runnable {
        joinMeeting()
    }

    fun scheduleReturnToWait() {
        // While paused nothing is posted, because onResume posts the retry itself.
        if (!isPaused) {
            handler.postDelayed(returnToWaitRunnable, RETURN_TO_WAIT_INTERVAL)
        }
    }

    private fun joinMeeting() {
        // With a null meeting ID no request is sent. The user name falls back to the profile's
        // display name when the model has none.
        model.meetingId?.let {
            val userName = model.userName ?: CommonProfileInformation.getUserDisplayName()
            RcvMeetingManagerHolder.meetingManager.meetingSession.joinMeeting(JoinMeetingRequest(
                    meetingId = it,
                    meetingPassword = model.meetingPassword,
                    userName = userName,
                    audioOption = model.audioOption,
                    videoOption = model.videoOption
            ))
        }
    }

    /**
     * Splits the text into groups of [groupSize] characters joined by [separator].
     */
    private fun formatWithSeparator(text: String, separator: String, groupSize: Int = 3): String {
        return splitIntoGroups(text, groupSize).joinToString(separator)
    }

    private fun splitIntoGroups(text: String, groupSize: Int): List<String> {
        // Start offsets step by groupSize, and the last group is cut at the end of the text. For
        // "abcdefg" with a size of 3, the starts are 0, 3 and 6, giving "abc", "def" and "g".
        // Empty text gives an empty list, so the joined result is "".
        return (0 until text.length step groupSize).map { start ->
            var end = start + groupSize
            if (end >= text.length) {
                end = text.length
            }
            text.substring(start, end)
        }
    }

    /**
     * Description:
     * update accessibility description for meeting title and meeting id view.
     */
    private fun updateAccessibilityDescriptions() {
        // This reads the meeting ID text that onCreate has already set, so it must run after that
        // view is filled in.
        val meetingTitleContainer = findViewById<LinearLayout>(ViewIds.meetingTitleContainer)
        meetingTitleContainer?.contentDescription = getString(R.string.accessibility_wait_for_host_meeting_title, meetingName)

        val meetingIdContainer = findViewById<LinearLayout>(ViewIds.meetingIdContainer)
        meetingIdContainer?.contentDescription = getString(
            R.string.accessibility_meeting_id_with_id, findViewById<TextView>(ViewIds.meetingIdTextView)?.text
        )
    }
}
