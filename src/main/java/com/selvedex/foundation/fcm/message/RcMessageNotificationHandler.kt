/*
 * Turns FCM RemoteMessages about SMS, voicemail, fax and inbound messages into Android
 * notifications. shouldNotify filters on the "event" data field. handleNotification holds a wake
 * lock and passes the message data as JSON to the notification UI controller. For each message
 * info the controller returns through the callback, buildAndShowNotification loads the sender
 * avatar and hands the notification to the typed notifier chosen by message type. The notifiers
 * live in a SparseArray keyed 2 (voicemail), 4 (fax) and 5 (text and pager), which setContext must
 * build before any other method reads it. conversationId suppresses text notifications for the
 * open conversation, and a delete receiver cancels a group summary once one notification remains.
 */
package com.selvedex.foundation.fcm.message

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import android.util.SparseArray
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarBitmapFactory
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.ENotificationType
import com.selvedex.core.IRcMessageNotificationCallBack
import com.selvedex.core.IRcMessageNotificationInfo
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.foundation.fcm.NotificationHeadshotLoader
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.image.AvatarType
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

class RcMessageNotificationHandler : AbstractNotifier() {
    /**
     * Keys 2, 4 and 5 are the only entries; lookups with any other key return null and are ignored
     * by every caller.
     */
    private lateinit var messageNotifications: SparseArray<TypedNotifier>
    /**
     * 0L means no conversation is open; compared against messageInfo.conversationId to suppress
     * notifications.
     */
    private var conversationId: Long = 0L

    /**
     * Null until setContext; every use is null-safe, so before then wake lock calls are simply
     * skipped.
     */
    private var notificationTracker: NotificationWakeLockManager? = null

    /**
     * PAGER and TEXT_MESSAGE share key 5, so both go to the text notifier. Any other type yields
     * null, which postNotificationWithBitmap then drops.
     */
    private fun getNotificationByType(newMessageType: ENotificationType): TypedNotifier? {
        var messageNotifier: TypedNotifier? = null
        when (newMessageType) {
            ENotificationType.FAX -> {
                messageNotifier =
                    messageNotifications.get(4)
            }
            ENotificationType.VOICE_MAIL -> {
                messageNotifier =
                    messageNotifications.get(2)
            }
            ENotificationType.PAGER, ENotificationType.TEXT_MESSAGE -> {
                messageNotifier =
                    messageNotifications.get(5)
            }
            else -> {}
        }
        return messageNotifier
    }

    /**
     * If reading the type throws, the message is treated as TEXT_MESSAGE, so it still reaches the
     * text notifier and the current-conversation check.
     */
    private fun getNotificationType(messageInfo: IRcMessageNotificationInfo) = try {
        messageInfo.type
    } catch (e: Exception) {
        ENotificationType.TEXT_MESSAGE
    }

    private fun buildAndShowNotification(messageInfo: IRcMessageNotificationInfo) {
        val newMessageType = getNotificationType(messageInfo)
        if (newMessageType == ENotificationType.TEXT_MESSAGE || newMessageType == ENotificationType.PAGER) {
            // Do not send notifications for messages belonging to the current conversation
            if (conversationId == messageInfo.conversationId) {
                return
            }
        }

        // Requests a 192-size photo URI; an empty result sends the flow to the default-avatar
        // branch below.
        val avatarUrl = ContactUtils.resolveAvatarUrl(
            messageInfo.senderContactType,
            messageInfo.getPhotoUriWithSize(192),
            messageInfo.senderContactRawId
        )

        val avatarWidth =
            mContext.resources.getDimensionPixelSize(R.dimen.normal_avatar_width)

        // Falls back to displayName when senderName is empty.
        val notificationDisplayTitle =
            if (messageInfo.senderName.isNotEmpty()) messageInfo.senderName else messageInfo.displayName

        // Load the sender avatar
        if (avatarUrl.isNotEmpty()) {
            // Both callbacks end in postNotificationWithBitmap; on load failure a generated
            // default avatar is used, so a notification is still posted.
            NotificationHeadshotLoader.loadHeadshot(
                avatarUrl,
                avatarWidth,
                object : NotificationHeadshotLoader.AvatarLoadListener {
                    override fun onLoaded(avatarBitmap: Bitmap) {
                        postNotificationWithBitmap(
                            avatarBitmap,
                            NotificationModel(
                                messageInfo.previewContent, System.currentTimeMillis(), notificationDisplayTitle
                            ),
                            messageInfo
                        )
                    }

                    override fun onError() {
                        postNotificationWithDefaultAvatar(
                            NotificationModel(
                                messageInfo.previewContent, System.currentTimeMillis(), notificationDisplayTitle
                            ),
                            messageInfo
                        )
                    }
                }
            )
        } else {
            // No avatar URL, use the default avatar
            postNotificationWithDefaultAvatar(
                NotificationModel(
                    messageInfo.previewContent, System.currentTimeMillis(), notificationDisplayTitle
                ),
                messageInfo
            )
        }
    }

    private fun createMessageNotifications() {
        messageNotifications = SparseArray()
        messageNotifications.put(2, VoiceMailNotifier())
        messageNotifications.put(
            4,
            FaxNotificationManager()
        )
        messageNotifications.put(
            5,
            TextConversationNotification()
        )
    }

    /**
     * The action string must match the one checked in notificationDeleteReceiver.onReceive.
     */
    private fun registerDeleteReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.glip.action.NOTIFICATION_DELETE")
        mContext.registerReceiver(notificationDeleteReceiver, filter)
    }

    private fun postNotificationWithBitmap(
        bitmap: Bitmap,
        model: NotificationModel,
        messageInfo: IRcMessageNotificationInfo
    ) {
        // Releases the wake lock keyed by conversationId that onShowRcMessageNotification started.
        // It runs before the notifier lookup, so the lock is released even when the notifier is
        // skipped.
        notificationTracker?.stopWakeLock(messageInfo.conversationId)
        val notifier = getNotificationByType(getNotificationType(messageInfo))
        // Notifiers that are not InboundMessageNotifier are silently skipped.
        val avatarNotifier = notifier as? InboundMessageNotifier ?: return
        avatarNotifier.notifyInboundMessage(messageInfo, bitmap, model)
    }

    private fun postNotificationWithDefaultAvatar(
        model: NotificationModel,
        messageInfo: IRcMessageNotificationInfo
    ) {
        postNotificationWithBitmap(
            AvatarBitmapFactory.createAvatarBitmap(
                mContext,
                AvatarType.INDIVIDUAL_AVATAR,
                R.dimen.normal_avatar_width
            ),
            model,
            messageInfo
        )
    }

    override fun isEnabled(): Boolean {
        return false
    }

    /**
     * Substring matching on "event": for example, a value containing "voicemail" returns true. A
     * RemoteMessage without "event", or data of any other type, returns false.
     */
    override fun shouldNotify(data: Any?): Boolean {
        if (data is RemoteMessage) {
            val messageData = data.data
            val event = if (messageData != null) messageData["event"] else null
            if (event != null) {
                return (event.contains("message-store/instant?type=SMS") || event.contains("voicemail") ||
                    event.contains("fax?direction=Inbound") || event.contains("inbound-messages"))
            }
        }
        return false
    }

    override fun handleNotification(data: Any?) {
        Logger2.debug(TAG, "Enter")
        if (data is RemoteMessage) {
            // Without a tracker the id is -1L, and neither start nor stop is called for it.
            val trackId =
                notificationTracker?.generateToken() ?: -1L
            notificationTracker?.startWakeLock(trackId)
            // The controller receives the FCM data map serialized as a JSON object string.
            val jsonData = JSONObject(data.data as Map<*, *>).toString()
            // The controller may call onShowRcMessageNotification for each message before
            // onRcMessageNotificationComplete. The complete callback releases the outer lock
            // started with trackId.
            val callback = object : IRcMessageNotificationCallBack {
                override fun onShowRcMessageNotification(messageInfo: IRcMessageNotificationInfo) {
                    Logger2.debug(TAG, "Enter")
                    // A second lock per conversation; it is released in postNotificationWithBitmap
                    // once the notification is handed to its notifier.
                    notificationTracker?.startWakeLock(messageInfo.conversationId)
                    buildAndShowNotification(messageInfo)
                }

                override fun onRcMessageNotificationComplete() {
                    Logger2.debug(TAG, "Enter")
                    notificationTracker?.stopWakeLock(trackId)
                }
            }
            ControllerFacade.createNotificationUi().onRcMessageNotificationReceived(
                jsonData,
                callback
            )
        }
    }

    /**
     * Order matters: the parent context is set first, then the receiver is registered and the
     * notifier array is created. After that, blockNotification, dismissNotification and the other
     * methods can read messageNotifications.
     */
    override fun setContext(context: Context) {
        super.setContext(context)
        registerDeleteReceiver()
        createMessageNotifications()
        notificationTracker = NotificationWakeLockManager(
            context,
            "SampleApp:RcMessageNotificationHandler"
        )
    }

    /**
     * which is a notifier key (2, 4 or 5); other values have no notifier and nothing happens.
     */
    fun blockNotification(which: Int, block: Boolean) {
        val messageNotifier: TypedNotifier? = messageNotifications.get(which)
        if (messageNotifier != null) {
            val msg = "NotificationType: $which, blocked: $block"
            Logger2.debug(TAG, msg)
            messageNotifier.setBlocked(block)
        }
    }

    fun dismissNotification(type: Int) {
        val notification: TypedNotifier? = messageNotifications.get(type)
        if (notification != null) {
            notification.cancelAll()
        }
    }

    /**
     * Besides recording the open conversation, it clears any text notifications already shown for
     * it.
     */
    fun updateConversationId(conversationId: Long) {
        val messageNotification: TypedNotifier? =
            messageNotifications.get(5)
        this.conversationId = conversationId
        if (messageNotification is TextConversationNotification) {
            messageNotification.cancelConversation(this.conversationId)
        }
    }

    /**
     * Back to 0L, so text and pager messages are notified for every conversation again.
     */
    fun resetConversationId() {
        this.conversationId = 0L
    }

    /**
     * Set current conversation and pass it on to every group notifier.
     */
    fun setCurrentConversation(groupId: Long) {
        // Unlike updateConversationId, this leaves the text notifier's shown notifications alone.
        // Instead it tells each GroupNotifier in the array that groupId was dismissed.
        this.conversationId = groupId
        val size = messageNotifications.size()
        for (i in 0 until size) {
            val messageNotification = messageNotifications.valueAt(i)
            if (messageNotification is GroupNotifier) {
                (messageNotification as GroupNotifier).onDismissed(groupId)
            }
        }
    }

    /**
     * Reacts to the delete broadcast registered in setContext. The "notification_type" extra
     * defaults to 0, which has no notifier, so such intents are ignored.
     */
    private val notificationDeleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null &&
                TextUtils.equals(intent.action, "android.glip.action.NOTIFICATION_DELETE")
            ) {
                val notifyType = intent.getIntExtra("notification_type", 0)
                val notifier = messageNotifications.get(notifyType)
                if (notifier != null) {
                    // cancel the group summary when the group holds a single notification
                    val groupId = notifier.groupId.toString()
                    val executableCount: Int = countGroupNotifications(groupId)
                    Logger2.debug(TAG, "Current notification group:$groupId,count:$executableCount")
                    // A count of 1 means only the summary is left in the group, so it is cancelled
                    // with it.
                    if (executableCount == 1) {
                        notifier.cancelGroupSummary()
                    }
                }
            }
        }
    }

    /**
     * Only key 5 is used; its value is created as a TextConversationNotification in
     * createMessageNotifications, which is what makes the cast hold.
     */
    fun replyToTextMessage(replyText: String, statusBarNotification: StatusBarNotification) {
        val messageNotification: TypedNotifier? =
            messageNotifications.get(5)
        if (messageNotification != null) {
            (messageNotification as TextConversationNotification).onReplyTyped(replyText, statusBarNotification)
        }
    }

    companion object {
        private const val TAG = "RcMessageNotificationHandler"
    }
}
