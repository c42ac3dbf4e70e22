/*
 * Shows a non-cancelable wait dialog, asks HuddleIndicatorHelper whether the group's current
 * huddle matches the join url, and races that answer against a 2000 ms main-thread timeout.
 * Whichever path runs first navigates and then calls cancel, which tears everything down so the
 * other path does nothing. After that the helper, dialog and handler are null, so an instance
 * serves a single join.
 */
package com.selvedex.foundation.fcm.huddle

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.dialog3.IndeterminateProgressDialog
import com.selvedex.message.messages.MessageActionLogger
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.Logger
import huddle.HuddleUtil

/**
 * Joins a huddle from a notification, falling back to the conversation when the
 * huddle no longer matches or no status arrives before the timeout.
 */
class HuddleHandleDelegate(val activity: Activity) {
    private var handler: Handler? = null
    private var huddleIndicatorHelper: HuddleIndicatorHelper?
    private var progressDialog: IndeterminateProgressDialog? = null
    private var cancelled = false
    private var timeoutRunnable: Runnable? = null

    /**
     * Treats a destroyed activity as a cancel, so neither the status callback nor the timeout
     * navigates from a dead activity.
     */
    private fun checkCancelled(): Boolean {
        if (activity.isDestroyed) {
            cancel()
        }
        return cancelled
    }

    private fun createProgressDialog() {
        progressDialog = IndeterminateProgressDialog(activity).apply {
            applyMessage(activity.getString(R.string.please_wait))
            applyIndeterminate(true)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Safe to call twice. Removing the posted runnable is what stops the timeout once the status
     * answer has won.
     */
    private fun cancel() {
        cancelled = true
        huddleIndicatorHelper?.destroy()
        huddleIndicatorHelper = null
        progressDialog?.dismiss()
        progressDialog = null
        timeoutRunnable?.let {
            handler?.removeCallbacks(it)
        }
        handler = null
        timeoutRunnable = null
    }

    fun joinHuddle(joinUrl: String, conversationId: Long) {
        showProgressDialog()
        // A match joins the huddle. A mismatch, including a null huddle, opens the conversation
        // instead.
        huddleIndicatorHelper?.requestHuddleStatus(conversationId, joinUrl) { isSameHuddle ->
            if (checkCancelled()) return@requestHuddleStatus

            if (isSameHuddle) {
                Logger.e(TAG, "joinHuddle: from core callback")
                HuddleUtil.joinHuddle(activity, joinUrl)
                MessageActionLogger.logHuddleJoined("Huddle Notification")
            } else {
                Logger.e(TAG, "joinHuddle-enterConversation: from core callback")
                HuddleNotificationHandleActivity.openGroupConversation(activity, conversationId)
            }
            cancel()
        }
        // Posted after the request is sent. If the status callback ran synchronously, cancel has
        // already nulled the handler, so no timeout is posted.
        startTimeout(
            Runnable {
                if (checkCancelled()) return@Runnable
                Logger.e(TAG, "joinHuddle-enterConversation: from timeout")
                HuddleNotificationHandleActivity.openGroupConversation(activity, conversationId)
                cancel()
            }
        )
    }

    private fun startTimeout(runnable: Runnable) {
        timeoutRunnable = runnable
        handler?.postDelayed(runnable, TIMEOUT_MS)
    }

    private fun showProgressDialog() {
        // Clears the flag so an earlier cancel does not block the status or timeout paths of this
        // join.
        cancelled = false
        progressDialog?.show()
    }

    init {
        createProgressDialog()
        huddleIndicatorHelper = HuddleIndicatorHelper()
        handler = Handler(Looper.getMainLooper())
    }

    companion object {
        private const val TIMEOUT_MS = 2000L
        private const val TAG = "HuddleHandleDelegate"
    }
}
