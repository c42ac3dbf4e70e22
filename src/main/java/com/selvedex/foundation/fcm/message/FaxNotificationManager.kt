/*
 * Posts Android notifications for incoming faxes and for faxes that failed to send, fed either
 * from a post (`showNotification`) or from an inbound message preview (`notifyInboundMessage`).
 * Both entry points build a `FaxNotificationInfo`, post a per-message notification through
 * `showFaxNotification`, then on API 24 and above repost a group summary. All of these share the
 * group key made from `FAX_NOTIFICATION_ID`. `faxCountMap` counts how often each notification id
 * has been shown, and is cleared by `cancelNotification` and `cancelAll`.
 */
package com.selvedex.foundation.fcm.message

import android.annotation.TargetApi
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.SparseIntArray
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.utils.MaskingUtil
import com.selvedex.core.ENotificationType
import com.selvedex.core.IGroup
import com.selvedex.core.IItemRcMessage
import com.selvedex.core.IPost
import com.selvedex.core.IRcMessageNotificationInfo
import com.selvedex.core.RcFaxStatus
import com.selvedex.foundation.fcm.AvatarMessageNotification
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.foundation.home.deeplink.FaxDeepLinkHandler
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.phone.fax.FaxFilterType
import com.selvedex.phone.fax.filter.HomeFaxPageFragment
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.applyPIImmutableFlag
import navigation.HomeTab as NavigationItemId

/**
 * Shows notifications for received and failed faxes.
 */
class FaxNotificationManager : MessageNotification(), GroupNotifier, InboundMessageNotifier {

    private val context: Context = BaseApplication.getAppContext()

    /**
     * Keyed by notification id and holding how many times that id has been posted; the count picks
     * the plural form of the unread text.
     */
    private val faxCountMap = SparseIntArray()

    /**
     * Flattens the two input shapes into one record, so `showFaxNotification` and
     * `buildContentIntent` never need to know which entry point was used.
     */
    private class FaxNotificationInfo : AvatarMessageNotification {
        val notificationId: Int
        val phoneNumber: String
        val senderName: String
        val messageId: Long
        val inbound: Boolean
        val receiverNames: List<String>
        val notificationChannel: String

        constructor(
            notificationModel: NotificationModel,
            itemRcMessage: IItemRcMessage,
            avatarBitmap: Bitmap,
            notificationChannel: String
        ) : super(
            notificationModel.body,
            notificationModel.time,
            notificationModel.sender,
            avatarBitmap
        ) {
            this.notificationId = computeNotificationId(itemRcMessage.platformId)
            this.phoneNumber = itemRcMessage.fromCallerPhoneNumber
            this.senderName = itemRcMessage.fromCallerName
            this.messageId = itemRcMessage.platformId
            // Only the `INBOUND` status counts as received; any other status is rendered as a
            // failed send.
            this.inbound = itemRcMessage.rcFaxStatus == RcFaxStatus.INBOUND
            this.receiverNames = itemRcMessage.receiverNames
            this.notificationChannel = notificationChannel
        }

        constructor(
            notificationModel: NotificationModel,
            inboundMessage: IRcMessageNotificationInfo,
            avatarBitmap: Bitmap
        ) : super(
            notificationModel.body,
            notificationModel.time,
            notificationModel.sender,
            avatarBitmap
        ) {
            this.notificationId = computeNotificationId(inboundMessage.messageId)
            // Uses the first other party's number, or an empty string when there is none.
            this.phoneNumber =
                if (inboundMessage.otherNumbers.isNotEmpty()) inboundMessage.otherNumbers[0] else ""
            // Falls back to the joined other numbers when the display name is null or empty.
            this.senderName = if (inboundMessage.displayName.isNullOrEmpty()) {
                SmsConversationHelper.joinNumbers(inboundMessage.otherNumbers)
            } else {
                inboundMessage.displayName
            }
            this.messageId = inboundMessage.messageId
            // Previews are always treated as received faxes, so the empty `receiverNames` below
            // never reaches the failed-send branch.
            this.inbound = true
            this.receiverNames = ArrayList<String>()
            this.notificationChannel =
                NotificationChannels.getChannelForType(
                    BaseApplication.getAppContext(),
                    inboundMessage.type
                )
        }

        private fun computeNotificationId(messageId: Long): Int {
            // Hashes the prefixed string, e.g. message 42 gives the hash of "fax_42", so the id
            // stays the same each time that message is shown and a repeat replaces the earlier
            // notification.
            return (FAX_ID_PREFIX + messageId).hashCode()
        }
    }

    override fun getGroupId(): Int {
        return FAX_NOTIFICATION_ID
    }

    /**
     * `requestCode` is the notification id for single faxes and `FAX_NOTIFICATION_ID` for the
     * summary, so each notification keeps its own PendingIntent; `FLAG_CANCEL_CURRENT` replaces an
     * older one that has the same code.
     */
    private fun buildContentIntent(info: FaxNotificationInfo, requestCode: Int): PendingIntent {
        val intent = if (info.inbound) {
            // Open Fax Detail Page
            val intent = FaxDeepLinkHandler.createFaxPreviewIntent(info.messageId, info.notificationId)

            // The preview intent is nested inside a home intent on the fax tab, and the action is
            // copied onto it, so the home screen opens first and then gets the detail intent from
            // the "home_intent" extra.
            val homeIntent = createHomeIntent(info.messageId, FaxFilterType.ALL)
            homeIntent.action = intent.action
            homeIntent.putExtra("home_intent", intent)
            homeIntent
        } else {
            // Open Failed Fax Filter Page
            createHomeIntent(info.messageId, FaxFilterType.FAILED)
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.applyPIImmutableFlag()
        )
    }

    private fun createHomeIntent(messageId: Long, filterType: FaxFilterType): Intent {
        val intent = HomeFaxPageFragment.createFaxIntent(messageId, filterType)
        return HomeNavigator.newHomeIntentWithItem(context, NavigationItemId.FAX, intent)
    }

    private fun showFaxNotification(info: FaxNotificationInfo) {
        val logMsg = "PhoneNumber: " + MaskingUtil.maskSensitiveText(
            info.phoneNumber
        ) + "-> notificationID: " + info.notificationId
        Logger2.i(
            TAG,
            "(FaxNotification.kt:96) showNotification " + logMsg
        )
        // `SparseIntArray.get` returns 0 for a missing key, so the first post of an id stores 1
        // and a second post of the same id stores 2. The increment happens before the
        // empty-receiver check below.
        faxCountMap.put(info.notificationId, faxCountMap.get(info.notificationId) + 1)
        val contentIntent = buildContentIntent(info, info.notificationId)
        val soundUri = NotificationChannels.getNotificationSound(context)
        // Every notification shares this broadcast with request code 0, and `FLAG_UPDATE_CURRENT`
        // keeps one PendingIntent that has the same extras.
        val deleteIntent = Intent("android.glip.action.NOTIFICATION_DELETE")
            .putExtra("notification_type", 4)

        val faxCount = faxCountMap.get(info.notificationId)
        val title = if (info.inbound) info.senderName else context.resources.getString(R.string.cannot_send_fax)
        val message: String
        val smallIconResId: Int
        var color: Int
        val time: Long
        if (info.inbound) {
            smallIconResId = R.drawable.notification_unreadfax
            // With a count of 2 the plural resource is given quantity 2, so a repeated fax
            // switches to the "other" form.
            message = context.resources.getQuantityString(R.plurals.unread_fax, faxCount)
            color = ContextCompat.getColor(context, R.color.colorInteractiveF01)
            time = info.time
        } else {
            // The failed-send text needs at least one receiver name for its format argument, so
            // without one no notification is posted.
            if (info.receiverNames.isEmpty()) {
                Logger2.e(
                    TAG,
                    "(FaxNotification.kt:128) showNotification " + "ReceiverNames.size is zero, can't show fax failed notification"
                )
                return
            }
            // The plural is chosen by the number of receivers, and only the first name is passed
            // as the format argument.
            message = context.resources.getQuantityString(
                R.plurals.cannot_send_fax_to_notification_content,
                info.receiverNames.size,
                info.receiverNames[0]
            )
            color = ContextCompat.getColor(context, R.color.colorDangerF02)
            // Failed sends are stamped with the current time, while received faxes keep the time
            // from the notification model.
            time = System.currentTimeMillis()
            smallIconResId = R.drawable.notification_failfax
        }
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(context, info.notificationChannel)
                .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
                .setSmallIcon(smallIconResId)
                .setLargeIcon(info.avatarBitmap)
                .setWhen(time)
                .setContentTitle(title)
                .setGroup(FAX_NOTIFICATION_ID.toString())
                .setAutoCancel(true)
                .setSound(soundUri)
                .setColor(color)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setDeleteIntent(
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        deleteIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
                    )
                )
        val notification = notificationBuilder.build()
        notificationManager.notify(info.notificationId, notification)
    }

    /**
     * Group summaries are only posted from API 24 upward; both callers check the SDK level before
     * calling this.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun showGroupSummary(info: FaxNotificationInfo) {
        // The summary's tap target is built from whichever fax was posted last.
        val contentIntent =
            buildContentIntent(info, FAX_NOTIFICATION_ID)
        val builder =
            NotificationCompat.Builder(context, info.notificationChannel)
                .setSmallIcon(R.drawable.notification_fax)
                .setContentIntent(contentIntent)
                .setGroup(FAX_NOTIFICATION_ID.toString())
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setAutoCancel(true)
                .setGroupSummary(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 only the child notifications alert, so reposting the summary on every
            // fax does not sound twice.
            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
        }
        val notification = builder.build()
        notificationManager.notify(FAX_NOTIFICATION_ID, notification)
    }

    /**
     * Drops the count as well, so a later fax with the same id starts again at 1.
     */
    override fun cancelNotification(notificationId: Int) {
        super.cancelNotification(notificationId)
        faxCountMap.delete(notificationId)
    }

    override fun onDismissed(idToDismiss: Long) {}

    /**
     * Posts nothing while `active` is true or when the post holds no RC message item.
     */
    override fun showNotification(
        group: IGroup?,
        post: IPost,
        avatarBitmap: Bitmap,
        model: AvatarMessageNotification,
        notificationType: ENotificationType
    ) {
        if (active) {
            return
        }
        val itemRcMessage = PostUtil.findRcMessageItem(post)
        if (itemRcMessage == null) {
            Logger2.e(
                TAG,
                "(FaxNotification.kt:79) showNotification " + "Can't get IItemRcMessage from IPost"
            )
            return
        }
        val channel =
            NotificationChannels.getChannelForType(BaseApplication.getAppContext(), notificationType)
        val info = FaxNotificationInfo(model, itemRcMessage, avatarBitmap, channel)
        showFaxNotification(info)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showGroupSummary(info)
        }
    }

    override fun notifyInboundMessage(messageInfo: IRcMessageNotificationInfo, avatarBitmap: Bitmap, model: NotificationModel) {
        if (active) {
            return
        }
        val info = FaxNotificationInfo(model, messageInfo, avatarBitmap)
        showFaxNotification(info)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showGroupSummary(info)
        }
    }

    /**
     * Iterates over a clone because `cancelNotification` deletes from `faxCountMap`, which would
     * shift indices in the live array. The `size > 0` guard keeps the do-while from reading index
     * 0 of an empty array.
     */
    override fun cancelAll() {
        super.cancelAll()
        val iterator = faxCountMap.clone()
        val size = iterator.size()
        if (size > 0) {
            var i = 0
            do {
                cancelNotification(iterator.keyAt(i++))
            } while (i < size)
        }
        faxCountMap.clear()
    }

    companion object {
        private const val TAG = "FaxNotification"
        private const val FAX_NOTIFICATION_ID = 1006
        private const val FAX_ID_PREFIX = "fax_"
    }
}
