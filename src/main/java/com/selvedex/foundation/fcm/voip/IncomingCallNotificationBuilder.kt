/*
 * Builds and posts the standard incoming-call notification on the ongoing-call channel, with
 * system action buttons instead of a custom layout. showNotification sets the placeholder avatar,
 * texts and actions, then posts. showIncomingCall sets an initials avatar and the caller name,
 * reposts, and loads the headshot asynchronously; applyLargeIcon reposts that image unless
 * isHighPriority is set. The lazily created builder is shared by all of these, so each post
 * carries every earlier setting.
 */
package com.selvedex.foundation.fcm.voip

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarBitmapFactory
import com.selvedex.core.IContact
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.NotificationHeadshotLoader
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.image.AvatarType
import com.ixlevan.rcrtc.RCRTCCall

class IncomingCallNotificationBuilder(context: Context, notificationId: Int) : BaseIncomingCallNotificationBuilder(context) {
    private val notificationId: Int
    /**
     * Uses the ongoing-call channel, whereas the heads-up builder uses the incoming-call channel.
     */
    private val builder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(
            context,
            NotificationChannels.getOngoingCallChannel(context)
        )
    }

    /**
     * Replaces the large icon and reposts, so the headshot appears in the notification already
     * shown.
     */
    private fun applyLargeIcon(call: RCRTCCall, avatarBitmap: Bitmap?) {
        // set large icon
        builder.setLargeIcon(avatarBitmap)
        notifyIncomingCall(call, builder)
    }

    fun build(): Notification {
        return builder.build()
    }

    /**
     * A null call leaves the notification unchanged.
     */
    fun showIncomingCall(call: RCRTCCall?, contact: IContact) {
        if (call == null) return

        // set default avatar
        val defaultAvatar: Bitmap = AvatarBitmapFactory.createAvatarBitmapWithText(
            context,
            AvatarType.INDIVIDUAL_AVATAR,
            contact.initialsAvatarName,
            contact.headshotColor,
            IncomingCallNotificationBuilder.Companion.AVATAR_WIDTH
        )
        builder.setLargeIcon(defaultAvatar)

        // set contact name
        builder.setContentTitle(getCallerName(call.callInfo, contact.displayName))
        notifyIncomingCall(call, builder)

        // load image again and apply to the notification
        val uniqueId: String = ContactUtil.contactKey(contact)
        val avatarSize: Int = context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width)
        NotificationHeadshotLoader.loadHeadshot(uniqueId, avatarSize, object : NotificationHeadshotLoader.AvatarLoadListener {
            override fun onLoaded(avatarBitmap: Bitmap) {
                // Once the notification is high priority, the loaded headshot is ignored.
                if (!isHighPriority) {
                    applyLargeIcon(call, avatarBitmap)
                }
            }

            // The notification keeps the initials avatar; the failure is only logged.
            override fun onError() {
                Logger2.warn(
                    IncomingCallNotificationBuilder.Companion.TAG,
                    "(IncomingCallNotificationBuilder.kt:144) onAvatarLoadFailed " + "Enter"
                )
            }
        })
    }

    /**
     * No priority or full-screen intent is set here; the supplied PendingIntent only runs when the
     * notification body is tapped. The sound is set to null.
     */
    fun showNotification(call: RCRTCCall, model: NotificationModel, fullScreenPendingIntent: PendingIntent) {

        // set default avatar
        val defaultAvatar: Bitmap = AvatarBitmapFactory.createAvatarBitmap(
            context,
            AvatarType.INDIVIDUAL_AVATAR,
            IncomingCallNotificationBuilder.Companion.AVATAR_WIDTH
        )
        builder.setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
        builder.setSmallIcon(R.drawable.ic_incoming_call)
        builder.setLargeIcon(defaultAvatar)
        builder.setWhen(model.timestamp)
        builder.setShowWhen(true)
        builder.setContentTitle(model.title)
        builder.setGroup("1001")
        builder.setContentText(model.text)
        builder.setSound(null)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setCategory(Notification.CATEGORY_CALL)
        builder.setContentIntent(fullScreenPendingIntent)

        // Queue calls and pickup calls get no to voicemail operation
        if (call.isCallQueueCall) {
            val rejectRequestCode: Int = NotificationChannels.getRequestCode(false)
            val rejectIntent: PendingIntent? = createActionIntent(notificationId, rejectRequestCode, "REJECT")
            val rejectAction: NotificationCompat.Action = NotificationCompat.Action.Builder(
                R.drawable.ic_hangup_tint,
                context.getString(R.string.ignore_u),
                rejectIntent
            ).build()
            // addAction appends, so calling showNotification twice on one instance adds the
            // buttons again.
            builder.addAction(rejectAction)
        } else if (call.callInfo?.isPickupCall == true) {
            val ignoreRequestCode: Int = NotificationChannels.getRequestCode(false)
            val ignoreIntent: PendingIntent? = createActionIntent(notificationId, ignoreRequestCode, "IGNORE")
            val ignoreAction: NotificationCompat.Action = NotificationCompat.Action.Builder(
                R.drawable.ic_hangup_tint,
                context.getString(R.string.ignore_u),
                ignoreIntent
            ).build()
            builder.addAction(ignoreAction)
        } else {
            val voicemailRequestCode: Int = NotificationChannels.getRequestCode(false)
            val voicemailIntent: PendingIntent? =
                createActionIntent(notificationId, voicemailRequestCode, "TO_VOICEMAIL")
            val voicemailAction: NotificationCompat.Action = NotificationCompat.Action.Builder(
                R.drawable.voicemail_tint,
                context.getString(R.string.to_voicemail_u),
                voicemailIntent
            ).build()
            builder.addAction(voicemailAction)
        }
        // Answer is added after the first action, so it appears second. It uses
        // getRequestCode(true), while every first-action branch uses false.
        val answerRequestCode: Int = NotificationChannels.getRequestCode(true)
        val answerIntent: PendingIntent? = createActionIntent(notificationId, answerRequestCode, "ANSWER")
        val answerAction: NotificationCompat.Action = NotificationCompat.Action.Builder(
            R.drawable.answer_tint,
            context.getString(R.string.answer_u),
            answerIntent
        ).build()
        builder.addAction(answerAction)

        // Last, post out incoming call.
        notifyIncomingCall(call, builder)
    }

    companion object {
        /**
         * A resource id passed to the avatar factory; showIncomingCall resolves the pixel size
         * separately for the headshot load.
         */
        private val AVATAR_WIDTH = R.dimen.normal_avatar_width
        private const val TAG: String = "IncomingCallNotificationBuilder"
    }

    init {
        // Stores the id that createActionIntent receives for every action button.
        this.notificationId = notificationId
    }
}
