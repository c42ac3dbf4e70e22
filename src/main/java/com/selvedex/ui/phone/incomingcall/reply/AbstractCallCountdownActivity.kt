/*
 * Base screen for replying to an incoming call within a 55-second window, with subclasses
 * supplying the content layout and the countdown wording. onCreate inflates the subclass layout
 * into a stub, restores saved times, reads the start time from the intent, gets or creates the
 * presenter and listens for a local "StopRing" broadcast. A timer started in onResume redraws the
 * hint about once a second. When the time runs out or ringing stops, stopCountdown freezes the
 * clock by recording endTime. The screen then either hands off to the presenter or subclass, or
 * finishes if it is no longer resumed. The presenter is kept across configuration changes, and the
 * times and dialog flag are saved in the instance state.
 */
package com.selvedex.ui.phone.incomingcall.reply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.format.DateUtils
import android.view.ViewStub
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.HandlerTimer
import com.selvedex.ui.ViewIds

abstract class AbstractCallCountdownActivity : AbstractBaseActivity(), ReplyActionHandler {

    protected lateinit var presenter: VoipReplyMessagePresenter
    private val stopRingReceiver = StopRingReceiver()
    /**
     * Set in onResume and cleared in onStop, so it stays true while the screen is paused but not
     * yet stopped.
     */
    private var isResumed: Boolean = false
    protected var startTime: Long = 0
        private set
    /**
     * Zero while the countdown runs; once set, it freezes secondsRemaining and blocks any restart.
     */
    private var endTime: Long = 0
    private var isMaskShowing: Boolean = false
    protected var isSending: Boolean = false
    protected abstract val contentLayoutId: Int

    private val handlerTimer by lazy {
        HandlerTimer {
            updateCountdownHint(secondsRemaining)
        }
    }

    protected val secondsRemaining: Int
        get() {
            // Started 20.4 s ago gives 55 - 20 = 35; after endTime is set the value no longer
            // changes.
            return 55 - (((if (hasEnded()) endTime else System.currentTimeMillis()) - startTime) / 1000L).toInt()
        }

    protected abstract fun getCountdownMessage (seconds: Int): CharSequence
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reply_count_down_layout)
        // Restoring runs before readStartTimeFromIntent, so whenever an intent is present its
        // start time replaces the saved one.
        restoreState(savedInstanceState)
        inflateContentStub()
        readStartTimeFromIntent()
        initPresenter()
        registerStopRingReceiver()
    }

    override fun onResume() {
        isResumed = true
        // Draws the hint at once so the screen does not wait a full tick for its first value.
        updateCountdownHint(secondsRemaining)
        startCountdown()

        super.onResume()
    }

    override fun onStop() {
        isResumed = false
        super.onStop()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopRingReceiver)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("REPLY_WITH_MESSAGE_START_TIME", startTime)
        outState.putLong("REPLY_WITH_MESSAGE_END_TIME", endTime)
        outState.putBoolean("REPLY_WITH_MESSAGE_IS_MASK_SHOWING", isMaskShowing)
        super.onSaveInstanceState(outState)
    }

    /**
     * Hands the presenter to the next instance, where initPresenter picks it up instead of
     * building a new one.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any = presenter

    private fun restoreState(bundle: Bundle?) {
        startTime = bundle?.getLong("REPLY_WITH_MESSAGE_START_TIME") ?: 0
        endTime = bundle?.getLong("REPLY_WITH_MESSAGE_END_TIME") ?: 0
        isMaskShowing = bundle?.getBoolean("REPLY_WITH_MESSAGE_IS_MASK_SHOWING") ?: false
    }

    private fun hasEnded(): Boolean = endTime > 0

    private fun registerStopRingReceiver() {
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(stopRingReceiver, IntentFilter("StopRing"))
    }

    private fun initPresenter() {
        presenter = lastCustomNonConfigurationInstance?.let {
            it as VoipReplyMessagePresenter
        } ?: VoipReplyMessagePresenter(this, this)
    }

    private fun inflateContentStub() {
        val stub = findViewById<ViewStub>(ViewIds.Id.contentStub)
        stub.layoutResource = contentLayoutId
        // The layout resource must be set on the stub before inflate for the subclass content to
        // appear.
        findViewById<ViewStub>(ViewIds.Id.contentStub).inflate()
    }

    private inner class StopRingReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("StopRing" == intent.action) {
                stopCountdown()
                // A resumed screen lets the subclass react; otherwise the screen just closes.
                if (isResumed) {
                    onRingStopped()
                } else {
                    finish()
                }
            }
        }
    }

    fun showReplyDialog(userChoseReply: Boolean, savedMessage: String) {
        // isMaskShowing keeps a second dialog from being added, including after recreation, since
        // the flag is saved.
        if (!isSending && !isMaskShowing) {
            isMaskShowing = true
            val text = if (userChoseReply)
                getString(R.string.call_ended_without_capitalization)
            else
                getString(R.string.caller_sent_to_voicemail)

            val shadowDialog = ShadowDialogFragment.create(text, presenter.callerName, savedMessage)
            supportFragmentManager.beginTransaction().add(shadowDialog, "ShadowDialogFragment").commit()
        }
    }

    fun showNoInternetDialog() {
        AlertDialog
                .Builder(this)
                .setTitle(R.string.no_internet_connection)
                .setMessage(R.string.no_internet_connection_message)
                .setPositiveButton(R.string.ok, NoOpClickListener)
                .setOnDismissListener {
                    presenter.sendToVoicemail()
                    finish()
                }
                .show()
    }

    override fun onMessageSent() {
        Toast.makeText(this, R.string.message_sent_successfully, Toast.LENGTH_LONG).show()
        finish()
    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // No-op
        }
    }

    private fun updateCountdownHint(seconds: Int) {
        if (!isUiReady()) {
            return
        }
        val hint = getCountdownMessage(seconds)
        findViewById<TextView>(ViewIds.Id.replyMessageHint).text = hint
        // At zero or below the countdown ends once; a resumed screen notifies the subclass and
        // sends the call to voicemail.
        if (seconds <= 0) {
            stopCountdown()
            if (isResumed) {
                onCountdownFinished()
                presenter.sendToVoicemail()
            } else {
                finish()
            }
        }
    }

    protected fun startCountdown() {
        if (!hasEnded()) {
            handlerTimer.start(DateUtils.SECOND_IN_MILLIS)
        }
    }

    protected fun stopCountdown() {
        // Only the first stop records a time, so later calls from the receiver or the timer keep
        // the original end.
        if (endTime == 0L) {
            endTime = System.currentTimeMillis()
        }

        handlerTimer.cancel()
    }

    private fun readStartTimeFromIntent() {
        intent?.let {
            // Without the extra, the countdown starts from the current time.
            startTime = it.getLongExtra("REPLY_WITH_MESSAGE_START_TIME", System.currentTimeMillis())
        }
    }

    companion object {}
}
