/*
 * Posts one voicemail notification per caller or group plus a group summary. Both entry points,
 * notifyInboundMessage for message info and showNotification for a post, turn their input into a
 * VoiceMailModel and post it through the private showNotification. On API 24 and later they also
 * refresh the summary, and while active is true neither does anything. Notification ids are hashes
 * of a prefixed phone number or platform id, so later voicemails from the same source replace the
 * earlier notification, and voiceMailCountMap counts them per id to choose the text. The cancel
 * methods remove entries from that map so the count restarts.
 */
package com.selvedex.foundation.fcm.message

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.SparseIntArray
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.ENotificationType
import com.selvedex.core.IGroup
import com.selvedex.core.IItemRcMessage
import com.selvedex.core.IPost
import com.selvedex.core.IRcMessageNotificationInfo
import com.selvedex.core.VoicemailCallbackNumberHelper
import com.selvedex.foundation.fcm.AvatarMessageNotification
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.foundation.home.HomeNavigator
import com.selvedex.foundation.home.deeplink.VoiceMailDeeplinkHandler
import com.selvedex.message.messages.content.util.PostUtil
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.telephony.page.HomePhonePageFragment
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.applyPIImmutableFlag
import navigation.HomeTab

class VoiceMailNotifier : MessageNotification(), GroupNotifier, InboundMessageNotifier {

    companion object {
        private const val TAG = "VoiceMailNotification"
        /**
         * Shared by the summary as its notification id and PendingIntent request code, and, as a
         * string, by every child as its group key.
         */
        private const val VOICE_MAIL_NOTIFICATION_ID = 1005

        /**
         * String.hashCode makes the id stable, so the same number always maps to the same
         * notification id.
         */
        private fun hashPhoneNumber(phoneNumber: String): Int {
            return ("voice_$phoneNumber").hashCode()
        }

        private fun hashPlatformId(platformId: Long): Int {
            return ("voice_$platformId").hashCode()
        }
    }

    /**
     * Collects the caller name, notification id, platform id and callback number from either a
     * post item with its group or a notification info object.
     */
    private class VoiceMailModel : AvatarMessageNotification {

        var callerName: String = ""
        var notificationId: Int = 0
        var platformId: Long = 0
        var phoneNumber: String = ""

        constructor(
            notificationModel: NotificationModel,
            avatar: Bitmap,
            item: IItemRcMessage,
            group: IGroup?
        ) : super(
            notificationModel.body,
            notificationModel.showTime,
            notificationModel.sender,
            avatar
        ) {
            callerName = group?.displayName ?: item.fromCallerName
            // With a group the id comes from the group id, so all voicemails in that group share
            // one notification; otherwise the caller's number decides it.
            notificationId = if (group != null) {
                hashPlatformId(group.id)
            } else {
                hashPhoneNumber(item.fromCallerPhoneNumber)
            }
            platformId = item.platformId
            phoneNumber = item.fromCallerPhoneNumber
        }

        constructor(
            notificationModel: NotificationModel,
            smallIcon: Bitmap,
            messageInfo: IRcMessageNotificationInfo
        ) : super(
            notificationModel.body, notificationModel.showTime, notificationModel.sender, smallIcon
        ) {
            val displayName = messageInfo.displayName
            // An empty or null display name falls back to the joined list of other numbers.
            this.callerName = if (displayName.isNullOrEmpty()) {
                SmsConversationHelper.joinNumbers(messageInfo.otherNumbers)
            } else {
                messageInfo.displayName
            }

            this.platformId = messageInfo.messageId
            val otherNumbers = messageInfo.otherNumbers
            // No other numbers means no callback number, which later suppresses the call-back
            // action.
            this.phoneNumber = if (otherNumbers.isNotEmpty()) {
                VoicemailCallbackNumberHelper
                    .getVoicemailNotificationActualCallbackNumber(messageInfo)
            } else {
                ""
            }
            // Without a callback number the id is Long.hashCode of the message id, e.g. message id
            // 7 gives 7, so each such voicemail gets its own notification.
            this.notificationId = if (phoneNumber.isNotEmpty()) {
                hashPhoneNumber(phoneNumber)
            } else {
                messageInfo.messageId.hashCode()
            }
        }
    }

    private val notificationChannel =
        NotificationChannels.getChannelForType(BaseApplication.getAppContext(), ENotificationType.VOICE_MAIL)
    private val context = BaseApplication.getAppContext()
    /**
     * Voicemail count per notification id; get returns 0 for an id not present, so the first
     * voicemail counts as 1.
     */
    private val voiceMailCountMap = SparseIntArray()

    override fun cancelNotification(notificationId: Int) {
        super.cancelNotification(notificationId)

        // Dropping the entry makes the next voicemail for this id start again at 1.
        voiceMailCountMap.delete(notificationId)
    }

    override fun cancelAll() {
        super.cancelAll()

        // Iterates over a copy because cancelNotification deletes from the live map, which would
        // shift the indices being walked.
        val snapshot = voiceMailCountMap.clone()

        val size = snapshot.size()

        for (index in 0 until size) {
            cancelNotification(snapshot.keyAt(index))
        }

        voiceMailCountMap.clear()
    }

    override fun cancelGroupSummary() {
        super.cancelGroupSummary()
        voiceMailCountMap.clear()
    }

    override fun notifyInboundMessage(
        messageInfo: IRcMessageNotificationInfo,
        bitmap: Bitmap,
        notificationModel: NotificationModel
    ) {
        // While active is set, no child or summary notification is posted.
        if (active) return

        val model = VoiceMailModel(notificationModel, bitmap, messageInfo)
        val myNumber = messageInfo.myNumber

        showNotification(model, myNumber)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showSummaryNotification()
        }
    }

    override fun showNotification(
        group: IGroup?,
        post: IPost,
        bitmap: Bitmap,
        notificationModel: AvatarMessageNotification,
        type: ENotificationType
    ) {
        if (active) return

        // A post without an rc message item posts no child notification, yet the summary below is
        // still refreshed on API 24 and later.
        PostUtil.findRcMessageItem(post)?.let {
            val model = VoiceMailModel(
                notificationModel,
                bitmap,
                it,
                group
            )
            // The item's last used number becomes the number passed to the call-back action.
            val myNumber = it.lastUsedNumber

            showNotification(model, myNumber)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showSummaryNotification()
        }
    }

    override fun onDismissed(id: Long) {
        // The id is hashed like a group id, so only notifications keyed by hashPlatformId are
        // matched.
        cancelNotification(hashPlatformId(id))
    }

    override fun getGroupId(): Int {
        return VOICE_MAIL_NOTIFICATION_ID
    }

    private fun createContentIntent(model: VoiceMailModel, notificationId: Int): PendingIntent {
        // Opens the home screen on the call tab's voicemail page and carries the voicemail detail
        // intent as the home_intent extra, with its action copied onto the outer intent.
        val notificationIntent = HomeNavigator.newHomeIntentWithItem(context, HomeTab.CALL, HomePhonePageFragment.createPageItem(PhoneItemType.VOICE_MAIL))
        val intent = VoiceMailDeeplinkHandler.voiceMailDetailIntent(model.platformId, notificationId)
        notificationIntent.action = intent.action
        notificationIntent.putExtra("home_intent", intent)
        // Using notificationId as request code gives each notification its own PendingIntent;
        // FLAG_CANCEL_CURRENT replaces an older one with the same code.
        return PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT.applyPIImmutableFlag())
    }

    private fun showNotification(model: VoiceMailModel, myNumber: String) {
        val phoneNumber = model.phoneNumber
        val notificationId = model.notificationId
        val callerName = model.callerName
        // Increments the stored count; a first voicemail yields 1 and shows the single voicemail
        // string, while a third from the same source yields 3 and fills the plural format.
        val count = voiceMailCountMap.get(notificationId) + 1
        voiceMailCountMap.put(notificationId, count)

        var text = ""
        val contentIntent = createContentIntent(model, notificationId)

        // vibrate and lights, no default sound
        val defaults = Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS

        val sound = NotificationChannels.getNotificationSound(context)
        // Every voicemail notification builds an equal intent with request code 0, so
        // FLAG_UPDATE_CURRENT makes them share one delete PendingIntent.
        val voiceMailDeleteIntent = Intent("android.glip.action.NOTIFICATION_DELETE")
        voiceMailDeleteIntent.putExtra("notification_type", 2)
        val builder = NotificationCompat.Builder(context, notificationChannel)
            .setDefaults(defaults)
            .setSmallIcon(R.drawable.notification_voicemail)
            .setLargeIcon(model.avatarBitmap)
            .setWhen(model.showTime)
            .setContentTitle(callerName)
            .setGroup(VOICE_MAIL_NOTIFICATION_ID.toString())
            .setContentIntent(contentIntent)
            .setAutoCancel(false)
            .setSound(sound)
            .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setDeleteIntent(
                PendingIntent.getBroadcast(
                    context,
                    0,
                    voiceMailDeleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
                )
            )

        if (count > 1) {
            val format = context.resources.getString(R.string.notification_voice_mails)
            text = String.format(format, count)
        } else {
            text = context.resources.getString(R.string.voicemail)
        }

        builder.setStyle(
            NotificationCompat.BigTextStyle().bigText(text)
        )
        builder.setContentText(text)

        builder.setContentIntent(contentIntent)

        // The call-back action is added only when a callback number is known.
        if (!TextUtils.isEmpty(phoneNumber)) {
            builder.addAction(
                NotificationChannels.createCallBackAction(
                    context,
                    phoneNumber,
                    notificationId,
                    myNumber,
                    "Voicemail Called Back"
                )
            )
        }

        val notification = builder.build()

        // Posting under an existing id replaces that caller's earlier notification rather than
        // adding another.
        notificationManager.notify(notificationId, notification)
    }

    private fun showSummaryNotification() {
        val intent = HomeNavigator.newHomeIntentWithItem(context, HomeTab.CALL, HomePhonePageFragment.createPageItem(PhoneItemType.VOICE_MAIL))
        // Tapping the summary opens the same voicemail page but without a detail intent.
        val contentIntent = PendingIntent.getActivity(context, VOICE_MAIL_NOTIFICATION_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT.applyPIImmutableFlag())

        // The summary's group key is the same as the one the child notifications use, because
        // groupId returns VOICE_MAIL_NOTIFICATION_ID.
        val builder = NotificationCompat.Builder(context, notificationChannel)
            .setSmallIcon(R.drawable.notification_voicemail)
            .setContentIntent(contentIntent)
            .setGroup(groupId.toString())
            .setAutoCancel(false)
            .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
            .setGroupSummary(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the summary stays silent and only the child notifications alert.
            builder.setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
        }

        val notification = builder.build()

        notificationManager.notify(VOICE_MAIL_NOTIFICATION_ID, notification)
    }
}
