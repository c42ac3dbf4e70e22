/*
 * Handles the reply and mark-as-read intents delivered to this service, dispatching on the action
 * in handleIntent. Mark-as-read clears the badge for the given notification id. Reply turns the
 * RemoteInput text into an XSendTextMessageModel and sends it through sendTextUiController,
 * registering a ReplyCallback in pendingCallbacks. When the send completes, updateNotification
 * either restores the original notification and shows a toast on failure, or records the reply on
 * the existing notification on success. sendTextUiController is only assigned in onCreate, so
 * onCreate has to run before any intent is handled.
 */
package com.selvedex.foundation.fcm.message

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.notification.StatusBarNotification
import android.widget.Toast
import androidx.core.app.RemoteInput
import com.attofficeathand.android.R
import com.selvedex.core.ESendTextMode
import com.selvedex.core.ISendTextMessageCallback
import com.selvedex.core.ISendTextMessageUiController
import com.selvedex.core.XSendTextMessageModel
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.FcmNotificationManager
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.phone.sms.list.SmsEventTracker
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.ixlevan.pal.impl.utils.NetworkUtil

class TextDirectReplyService : BaseNotificationService() {

    companion object {
        private const val TAG = "TextDirectReplyService"

        const val KEY_FROM_NUMBER = "from_number"

        const val KEY_TO_NUMBER = "to_number"

        const val KEY_CONVERSATION_ID = "conversation_id"

        const val KEY_MESSAGE_ID = "message_id"

        const val KEY_NOTIFY_ID = "notify_id"

        const val KEY_QUICK_REPLY = "quick_reply"

        const val KEY_SEND_TEXT_MODE = "send_text_mode"

        const val ACTION_REPLY = "com.attofficeathand.android.action.REPLY"

        const val ACTION_MARK_AS_READ = "com.attofficeathand.android.action.MARK_AS_READ"
    }

    /**
     * Holds each ReplyCallback from the moment its send starts until onSendComplete removes it;
     * onDestroy empties it.
     */
    private val pendingCallbacks = mutableListOf<ISendTextMessageCallback>()
    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var sendTextUiController: ISendTextMessageUiController

    /**
     * Returns null when the intent is null, carries no RemoteInput results, or has no
     * KEY_QUICK_REPLY entry.
     */
    private fun getReplyText(intent: Intent?): CharSequence? {
        return intent?.let { intent ->
            RemoteInput.getResultsFromIntent(intent)?.getCharSequence(KEY_QUICK_REPLY)
        }
    }

    private fun handleMarkAsReadAction(intent: Intent) {
        Logger2.debug(TAG, "(TextDirectReplyService.kt:92) handleMarkAsReadAction Enter")
        // A missing extra falls back to id 0.
        val notifyId = intent.getIntExtra(KEY_NOTIFY_ID, 0)
        GlipNotificationHub.getLazyInstance().clearBadge(notifyId)
        MessageActionLogger.logReadMessageFromAndroidAuto()
    }

    private fun handleReplyAction(intent: Intent) {
        val replyText = getReplyText(intent)
        // Without reply text nothing is sent and the notification is left as it is.
        if (replyText == null) {
            Logger2.warn(TAG, "(TextDirectReplyService.kt:57) handleReplyAction replyText is null")
            return
        }

        val fromNumber = intent.getStringExtra(KEY_FROM_NUMBER)
        val conversationId = intent.getLongExtra(KEY_CONVERSATION_ID, 0)
        val messageId = intent.getLongExtra(KEY_MESSAGE_ID, 0)
        // Missing numeric extras default to 0 and a missing recipient list becomes empty, so the
        // model is still built.
        val toNumbers = intent.getStringArrayListExtra(KEY_TO_NUMBER) ?: arrayListOf()
        val notifyId = intent.getIntExtra(KEY_NOTIFY_ID, 0)
        // The extra holds an ordinal of ESendTextMode, defaulting to UNKNOWN; the index must lie
        // within values() or the lookup throws.
        val sendTextModeIndex = intent.getIntExtra(KEY_SEND_TEXT_MODE, ESendTextMode.UNKNOWN.ordinal)
        val pagerTextMode = ESendTextMode.values()[sendTextModeIndex]
        val model = XSendTextMessageModel(
            fromNumber,
            toNumbers,
            replyText.toString(),
            arrayListOf(),
            conversationId,
            messageId,
            true,
            pagerTextMode
        )

        // The callback keeps the notification id and reply text so the completion can find and
        // update the right notification.
        val callback = ReplyCallback(notifyId, replyText.toString())
        pendingCallbacks.add(callback)

        // send reply
        val wrappedCallback = CallbackWrappers.wrapSendTextMessage(callback, this)
        sendTextUiController.sendMessage(model, wrappedCallback, true)

        // More than one recipient counts as a group reply, e.g. two numbers in KEY_TO_NUMBER; one
        // or none does not.
        if (toNumbers.size > 1) {
            SmsEventTracker.trackGroupSmsReply()
        }
        SmsEventTracker.trackPagerNotificationAction(pagerTextMode == ESendTextMode.PAGER)
    }

    override fun onCreate() {
        /**
         * Delegate execution to parent instance
         */
        super.onCreate()
        // Runs after super.onCreate so the controller exists before handleIntent can use it.
        initSendTextUiController()
    }

    override fun onDestroy() {
        pendingCallbacks.clear()
        super.onDestroy()
    }

    override fun createNotification(): Notification? {
        return null
    }

    override fun handleIntent(intent: Intent) {
        Logger2.info(TAG, "(TextDirectReplyService.kt:47) handleActionIntent Intent: $intent")
        // Any other action, or none, is ignored.
        when (intent.action) {
            ACTION_REPLY -> {
                handleReplyAction(intent)
            }
            ACTION_MARK_AS_READ -> {
                handleMarkAsReadAction(intent)
            }
        }
    }

    private fun initSendTextUiController() {
        sendTextUiController = ControllerFacade.createSendTextMessageUiController()
    }

    private inner class ReplyCallback(
        private val notificationId: Int,
        private val notificationText: String
    ) : ISendTextMessageCallback() {

        override fun onSendComplete(isSuccess: Boolean, errorCode: Int) {
            // Network state is checked when the send completes, not when it started, and it
            // chooses which failure toast appears.
            updateNotification(
                notificationId,
                isSuccess,
                notificationText,
                !NetworkUtil.hasNetwork(this@TextDirectReplyService)
            )
            pendingCallbacks.remove(this)
        }
    }

    private fun updateNotification(
        notifyId: Int,
        isSuccess: Boolean,
        notificationText: String?,
        isNoNetwork: Boolean
    ) {
        Logger2.debug(TAG, "(TextDirectReplyService.kt:127) updateNotification notifyId: $notifyId")
        // Below API 24 the method does nothing, so neither the notification nor a failure toast
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            var targetNotification: StatusBarNotification? = null
            // Takes the first active notification with the same id; if none is still showing, the
            // method returns before any toast, even on failure.
            for (sbn in FcmNotificationManager.instance.fetchAllNotifications()) {
                if (sbn.id == notifyId) {
                    targetNotification = sbn
                    break
                }
            }
            if (targetNotification == null) {
                return
            }

            val context: Context = applicationContext
            if (!isSuccess) {
                // On failure the unchanged original notification is posted again under the same
                // id, then one toast tells whether the cause was no network or a failed send.
                FcmNotificationManager.instance.notificationManager.notify(
                    notifyId,
                    targetNotification.notification
                )
                if (isNoNetwork) {
                    ToastUtils.showToastWithDuration(
                        context,
                        R.string.reply_message_no_internet,
                        Toast.LENGTH_LONG
                    )
                } else {
                    ToastUtils.showToastWithDuration(
                        context,
                        R.string.reply_message_fail,
                        Toast.LENGTH_LONG
                    )
                }
                return
            }

            // From API 28 a non-empty reply text is added to the existing notification and an
            // empty or null text leaves it untouched; older versions call updateCount with the
            // notification id instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!notificationText.isNullOrEmpty()) {
                    Logger2.debug(
                        TAG,
                        "(TextDirectReplyService.kt:151) updateNotification updateNotificationForReply = $notifyId"
                    )
                    GlipNotificationHub.getLazyInstance().replyToNotification(
                        notificationText,
                        targetNotification
                    )
                }
            } else {
                Logger2.debug(
                    TAG,
                    "(TextDirectReplyService.kt:158) updateNotification updateNotification  cancel = $notifyId"
                )
                GlipNotificationHub.getLazyInstance().updateCount(5, notifyId)
            }
        }
    }
}
