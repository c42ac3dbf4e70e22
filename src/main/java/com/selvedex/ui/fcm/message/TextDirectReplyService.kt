/*
 * Handles quick actions from message notifications: a direct text reply, and mark as read. A reply
 * is read from RemoteInput under "quick_reply". It is combined with the sender, recipients and
 * conversation id from the intent extras and sent through the text message controller that
 * onCreate builds. Each send gets a ReplyCallback that stays in pendingCallbacks until
 * onSendComplete. The callback then updates the matching notification, or shows a failure toast.
 * createNotification returns null, so a start-foreground command never puts this service in the
 * foreground.
 */
package com.selvedex.ui.fcm.message

import android.app.Notification
import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.app.RemoteInput
import com.attofficeathand.android.R
import com.selvedex.core.ISendTextMessageCallback
import com.selvedex.core.ITextMessageUiController
import com.selvedex.core.XSendTextMessageModel
import com.selvedex.ui.app.xplatform.CheckAuthCodeCallbackWrapper
import com.selvedex.ui.app.xplatform.XPlatformControllerHelper
import com.selvedex.ui.fcm.FcmNotificationHelper
import com.selvedex.ui.fcm.NotificationChannelHolder
import com.selvedex.ui.messages.MessagesHelper
import com.selvedex.ui.sms.tracking.SmsMessageTracker
import com.selvedex.uikit.util.Logger
import com.ixlevan.pal.impl.utils.NetworkUtil

class TextDirectReplyService : BaseNotificationService() {
    private lateinit var textMessageUiController: ITextMessageUiController

    override val tag: String
        get() = "TextDirectReplyService"

    override fun onCreate() {
        super.onCreate()
        initController()
    }

    private fun initController() {
        // The controller is created once per service instance with a null first argument, and
        // every reply goes through it.
        textMessageUiController = XPlatformControllerHelper.createTextMessageController(null, this)
    }

    /**
     * With null here, handleStartForeground always returns early.
     */
    override fun createNotification(): Notification? = null

    override fun handleActionIntent(intent: Intent) {
        Logger.d(tag, "(TextDirectReplyService.kt:47) handleActionIntent enter $intent")
        // Actions other than these two are silently ignored.
        when (intent.action) {
            REPLY_ACTION -> handleReplyAction(intent)
            MARK_AS_READ_ACTION -> handleMarkAsReadAction(intent)
        }
    }

    private fun handleReplyAction(intent: Intent) {
        val replyText = getReplyText(intent)
        // The text is null when the intent has no RemoteInput results or no "quick_reply" entry.
        if (replyText == null) {
            Logger.e(tag, "(TextDirectReplyService.kt:57) handleReplyAction replyText is null")
            return
        }
        val fromNumber = intent.getStringExtra("from_number")
        val conversationId = intent.getLongExtra("conversation_id", 0)
        // A missing recipient list becomes an empty list, so the size check below reads 0.
        val toNumbers = intent.getStringArrayListExtra("to_number") ?: ArrayList()
        val notifyId = intent.getIntExtra("notify_id", 0)
        val model = XSendTextMessageModel(
            fromNumber, toNumbers, replyText.toString(), arrayListOf(),
            conversationId
        )
        val callback = ReplyCallback(notifyId, replyText.toString())
        // The list keeps each in-flight callback referenced until its onSendComplete removes it,
        // or until onDestroy clears the list.
        pendingCallbacks.add(callback)
        // The callback is wrapped by CheckAuthCodeCallbackWrapper before the controller receives
        // it.
        textMessageUiController.sendMessage(model, CheckAuthCodeCallbackWrapper.wrap(callback, this), true)
        // Only multi-recipient replies are tracked; for example, 2 numbers counts as a group reply
        // and 1 does not.
        if (toNumbers.size > 1) {
            SmsMessageTracker.trackGroupReply()
        }
    }

    private val pendingCallbacks = mutableListOf<ISendTextMessageCallback>()

    private fun handleMarkAsReadAction(intent: Intent) {
        Logger.d(tag, "(TextDirectReplyService.kt:85) handleMarkAsReadAction enter")
        val notifyId = intent.getIntExtra("notify_id", 0)
        // The notifier marks the notification read first, and then every message is marked read.
        FcmNotificationHelper.notifier.markAsRead(notifyId)
        MessagesHelper.markAllRead()
    }

    override fun onDestroy() {
        // Any send that finishes after this point still calls back, but its callback is no longer
        // in the list.
        pendingCallbacks.clear()
        super.onDestroy()
    }


    private fun updateNotification(notifyId: Int, isSuccess: Boolean, replyText: String?, noInternet: Boolean) {
        Logger.d(tag, "(TextDirectReplyService.kt:120) updateNotification enter $notifyId")
        // Below Android N nothing is updated after a send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val notificationWrapper = NotificationChannelHolder.notificationWrapper
            // If the notification with this id is no longer active, for example after it was
            // dismissed, there is nothing to update.
            val activeNotification = notificationWrapper.activeNotifications.firstOrNull { it.id == notifyId }

            if (activeNotification == null) {
                return
            }

            if (!isSuccess) {
                // On failure the existing notification is posted again unchanged, and a toast then
                // explains the cause.
                NotificationChannelHolder.notificationWrapper.compat.notify(notifyId, activeNotification.notification)
                if (noInternet) {
                    Toast.makeText(applicationContext, R.string.reply_message_no_internet, Toast.LENGTH_LONG)
                        .show()
                } else {
                    Toast.makeText(applicationContext, R.string.reply_message_fail, Toast.LENGTH_LONG).show()
                }
                return
            }

            // On Android P and later a successful reply is added to the notification only when the
            // text is non-empty. Between N and P the notification is cancelled instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!replyText.isNullOrEmpty()) {
                    Logger.d(tag, "(TextDirectReplyService.kt:144) updateNotification updateNotificationForReply = $notifyId")
                    FcmNotificationHelper.notifier.updateReply(replyText, activeNotification)
                }
            } else {
                Logger.d(tag, "(TextDirectReplyService.kt:151) updateNotification updateNotification  cancel = $notifyId")
                FcmNotificationHelper.notifier.cancelNotification(5, notifyId)
            }
        }
    }

    private inner class ReplyCallback(private val notifyId: Int, private val replyText: String) :
        ISendTextMessageCallback() {
        override fun onSendComplete(isSuccess: Boolean, errorCode: Int) {
            // noInternet comes from the network state at completion time, not from errorCode. The
            // callback removes itself after the notification update.
            updateNotification(notifyId, isSuccess, replyText, !NetworkUtil.hasNetwork(this@TextDirectReplyService))
            pendingCallbacks.remove(this)
        }
    }


    companion object {
        private const val REPLY_ACTION = "com.attofficeathand.android.action.REPLY"
        private const val MARK_AS_READ_ACTION = "com.attofficeathand.android.action.MARK_AS_READ"

        private fun getReplyText(intent: Intent?): CharSequence? {
            // A null intent yields null.
            return intent?.let { RemoteInput.getResultsFromIntent(it)?.getCharSequence("quick_reply") }
        }
    }
}
