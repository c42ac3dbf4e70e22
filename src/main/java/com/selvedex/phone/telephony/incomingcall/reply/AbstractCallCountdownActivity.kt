/*
 * Base activity for a reply-to-incoming-call screen that counts down 55 seconds from the call's
 * start time. When time runs out while the screen is resumed, it shows an error toast and asks the
 * presenter to send the caller to voicemail. onCreate restores saved state, takes the start time
 * from the intent, inflates the subclass's countdown layout into a stub and registers a local
 * receiver for the "StopRing" action. A main-looper PollTimer, started with 1000L, recomputes the
 * hint until stopTimer records endTime and freezes the countdown. The presenter is retained across
 * configuration changes, and the times and mask flag go through the saved-instance Bundle.
 */
package com.selvedex.phone.telephony.incomingcall.reply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.ViewStub
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.PollTimer
import com.selvedex.uikit.utils.ToastUtils

abstract class AbstractCallCountdownActivity : AbstractBaseActivity(), ReplyMessageView {

    // Presenter dealing with user action.
    protected lateinit var presenter: VoipReplyMessagePresenter // Saved when orientation changes.
    private val endCallReceiver = EndCallReceiver()
    protected var startTime = 0L
    private var endTime = 0L
    private var isMaskShowing = false
    private var isResumed = false
    protected var callEnded = false

    /**
     * Each tick recomputes remainingSeconds from the clock rather than decrementing a counter, so
     * late or missed ticks do not make the countdown drift.
     */
    private val countdownTimer by lazy {
        PollTimer(Looper.getMainLooper()) {
            updateCountdownHint(remainingSeconds)
        }
    }

    /**
     * With no Bundle all three fields fall back to zero or false. readStartTimeFromIntent runs
     * next in onCreate, so a restored startTime is replaced whenever an intent is present.
     */
    private fun readStateFromBundle(savedInstanceState: Bundle?) {
        startTime = savedInstanceState?.getLong(START_TIME_KEY) ?: 0L
        endTime = savedInstanceState?.getLong(END_TIME_KEY) ?: 0L
        isMaskShowing = savedInstanceState?.getBoolean(IS_MASK_SHOWING_KEY) ?: false
    }

    /**
     * Called every second to update countdown hint UI.
     * @param seconds (seconds) the seconds remaining for this call to be dismissed.
     */
    private fun updateCountdownHint(seconds: Int) {
        // While isUiReady reports false, the timeout handling below is skipped as well.
        if (!isUiReady()) {
            return
        }
        val hint = getCountdownHint(seconds)
        val tvHint = findViewById<TextView>(R.id.tv_hint)
        tvHint.text = hint
        // At zero or below the countdown is over and stopTimer fixes endTime. A resumed screen
        // then reports the timeout and sends the call to voicemail, while a stopped one just
        // finishes.
        if (seconds <= 0) {
            stopTimer()
            if (isResumed) {
                showErrorToast()
                presenter.sendToVoicemail()
            } else {
                finish()
            }
        }
    }

    protected abstract fun getCountdownHint(seconds: Int): CharSequence?
    private fun inflateCountdownLayout() {
        // Must run after setContentView, which supplies the vs_count_down stub. The subclass's
        // layout is set on the stub before it is inflated.
        val countdownVs = findViewById<ViewStub>(R.id.vs_count_down)
        countdownVs.layoutResource = countdownLayoutRes
        countdownVs.inflate()
    }

    @get:LayoutRes
    protected abstract val countdownLayoutRes: Int

    private fun readStartTimeFromIntent() {
        val intent = intent
        if (intent != null) {
            // A missing extra defaults to the current time, so the countdown then starts at the
            // full 55 seconds.
            startTime = intent.getLongExtra(START_TIME_KEY, System.currentTimeMillis())
        }
    }

    private fun restorePresenter() {
        val lastNonConfigurationInstance = lastCustomNonConfigurationInstance
        // After a configuration change this reuses the presenter returned by
        // onRetainCustomNonConfigurationInstance; a new one is built only when nothing was
        // retained. The cast holds because that method only ever returns the presenter.
        if (lastNonConfigurationInstance == null) {
            presenter = VoipReplyMessagePresenter(this, this)
        } else {
            val presenter = lastNonConfigurationInstance as VoipReplyMessagePresenter
            this.presenter = presenter
        }
    }

    private fun registerStopRingReceiver() {
        val manager = LocalBroadcastManager.getInstance(this)
        // Registers with the local broadcast manager only; onDestroy removes the receiver.
        manager.registerReceiver(endCallReceiver, IntentFilter("StopRing"))
    }

    private fun hasEndTime(): Boolean {
        return endTime > 0L
    }

    open fun showShadowMask(callEnded: Boolean, savedMessage: String) {
        // The callEnded field blocks the mask entirely, while the callEnded parameter only picks
        // the hint text. isMaskShowing is kept in the Bundle so that a recreated activity does not
        // add a second CallShadowMaskFragment.
        if (this.callEnded || isMaskShowing) {
            return
        }
        isMaskShowing = true
        val hint = if (callEnded) {
            this.getString(R.string.call_ended_without_capitalization)
        } else {
            this.getString(R.string.caller_sent_to_voicemail)
        }
        val callerName = presenter.callerNumber
        val fragment = CallShadowMaskFragment.newInstance(hint, callerName, savedMessage)
        supportFragmentManager
            .beginTransaction()
            .add(fragment, "ShadowDialogFragment")
            .commit()
    }

    open fun showNoInternetDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.no_internet_connection)
            .setMessage(R.string.no_internet_connection_message)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .setOnDismissListener {
                // This runs on any dismissal, not only OK, so the call always goes to voicemail
                // and the screen closes.
                presenter.sendToVoicemail()
                finish()
            }
            .show()
    }

    override fun onReplySent() {
        ToastUtils.showToastWithDuration(this, R.string.message_sent_successfully, Toast.LENGTH_LONG)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reply_count_down_layout)
        readStateFromBundle(savedInstanceState)
        inflateCountdownLayout()
        readStartTimeFromIntent()
        restorePresenter()
        registerStopRingReceiver()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(endCallReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        // The flag is set before the immediate update, so a countdown that ran out while away
        // leads to voicemail instead of a silent finish.
        isResumed = true
        updateCountdownHint(remainingSeconds)
        scheduleHintUpdate()
        super.onResume()
    }

    override fun onStop() {
        // The flag is cleared in onStop, not onPause, so a paused but visible screen still counts
        // as resumed for timeout and StopRing handling.
        isResumed = false
        super.onStop()
    }

    // presenter will survive orientation change.
    override fun onRetainCustomNonConfigurationInstance(): Any {
        return presenter
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(START_TIME_KEY, startTime)
        outState.putLong(END_TIME_KEY, endTime)
        outState.putBoolean(IS_MASK_SHOWING_KEY, isMaskShowing)
        super.onSaveInstanceState(outState)
    }

    protected fun scheduleHintUpdate() {
        // Once endTime is recorded the countdown stays frozen, and later onResume calls do not
        // restart the timer.
        if (hasEndTime()) {
            return
        }
        countdownTimer.start(1000L)
    }

    protected fun stopTimer() {
        // Only the first stop time is kept, so a timeout followed by StopRing does not move
        // endTime.
        if (endTime == 0L) {
            endTime = System.currentTimeMillis()
        }
        countdownTimer.stop()
    }

    protected val remainingSeconds: Int
        get() {
            val endTime = if (hasEndTime()) endTime else System.currentTimeMillis()
            // Example: startTime 10000 and a current time of 25500 give an elapsed time of 15
            // after integer division, so 40 seconds remain. After 55 seconds the value goes to
            // zero and then negative.
            val elapsed = (endTime - startTime) / 1000L
            return 55 - elapsed.toInt()
        }

    private inner class EndCallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Freezes the countdown. A resumed screen then closes its reply view, while a stopped
            // one finishes.
            if ("StopRing" == intent.action) {
                stopTimer()
                if (isResumed) {
                    closeReplyView()
                } else {
                    finish()
                }
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 1001

        // Key for activity state.
        const val START_TIME_KEY = "REPLY_WITH_MESSAGE_START_TIME"
        const val END_TIME_KEY = "REPLY_WITH_MESSAGE_END_TIME"
        const val IS_MASK_SHOWING_KEY = "REPLY_WITH_MESSAGE_IS_MASK_SHOWING"
        const val SAVED_CONTENT_KEY = "REPLY_CUSTOM_MESSAGE_SAVED_CONTENT"
        const val MESSAGE_CONTENT_KEY = "REPLY_MESSAGE_CONTENT"
        const val TIME_OUT_KEY = "REPLY_CUSTOM_MESSAGE_TIME_OUT"
        const val FINISHED_KEY = "REPLY_CUSTOM_MESSAGE_FINISHED"
        const val BACK_KEY = "REPLY_CUSTOM_MESSAGE_BACK"
    }
}
