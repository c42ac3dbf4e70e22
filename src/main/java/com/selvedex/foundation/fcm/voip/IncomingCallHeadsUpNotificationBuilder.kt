/*
 * Builds and posts the heads-up incoming-call notification, which uses a custom RemoteViews layout
 * on the incoming-call channel. showNotification has to run first: it fills remoteViews through
 * bindRemoteViews, configures the shared builder and posts it. updateContact then writes the
 * caller name and an initials avatar, reposts, and starts an asynchronous headshot load;
 * applyAvatar reposts the result unless isHighPriority is set. remoteViews is lateinit, so calling
 * updateContact before showNotification throws UninitializedPropertyAccessException. The builder
 * and views persist between posts, so each notifyIncomingCall call sends the accumulated state.
 */
package com.selvedex.foundation.fcm.voip

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarBitmapFactory
import com.selvedex.core.IContact
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.NotificationHeadshotLoader
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.image.AvatarType
import com.ixlevan.rcrtc.RCRTCCall

/**
 * Builder class for heads-up notification
 */
internal class IncomingCallHeadsUpNotificationBuilder(context: Context, notificationId: Int) :
    BaseIncomingCallNotificationBuilder(context) {
    /**
     * Created on first use and then reused for every repost, so settings from showNotification
     * carry over to later updates.
     */
    private val builder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(
            context,
            NotificationChannels.getIncomingCallChannel(context)
        )
    }
    /**
     * Assigned only in bindRemoteViews, and each bind replaces it with a fresh instance.
     */
    private lateinit var remoteViews: RemoteViews
    private fun bindRemoteViews(call: RCRTCCall, model: NotificationModel) {
        remoteViews = RemoteViews(context.packageName, R.layout.incoming_call_headsup_notification)
        remoteViews.setTextViewText(R.id.fromTextView, model.title)
        // If a call is already active, the answer button sends HOLD_AND_ANSWER instead of ANSWER.
        // The answer button and the voicemail button get their request codes from getRequestCode
        // with opposite arguments.
        val answerType: String = if (VoipCallsManager.getInstance().hasActiveCall()) {
            "HOLD_AND_ANSWER"
        } else {
            "ANSWER"
        }

        // Set respond action intent.
        remoteViews.setOnClickPendingIntent(R.id.answerButton, createActionIntent(notificationId, NotificationChannels.getRequestCode(false), answerType))

        // Set to voicemail / ignore action intent.
        val voicemailRequestCode: Int = NotificationChannels.getRequestCode(true)
        // The secondary button's action depends on the call type: queue calls get REJECT with the
        // reject background, pickup calls get IGNORE with the same background, and all others get
        // TO_VOICEMAIL with the layout's default look. The queue check comes first, so a queue
        // call that is also a pickup call gets REJECT.
        if (call.isCallQueueCall) {
            remoteViews.setInt(R.id.voicemailButton, "setBackgroundResource", R.drawable.bg_hu_notification_reject)
            remoteViews.setOnClickPendingIntent(
                R.id.voicemailButton,
                createActionIntent(this.notificationId, voicemailRequestCode, "REJECT")
            )
        } else if (call.callInfo?.isPickupCall == true) {
            remoteViews.setInt(R.id.voicemailButton, "setBackgroundResource", R.drawable.bg_hu_notification_reject)
            remoteViews.setOnClickPendingIntent(
                R.id.voicemailButton,
                createActionIntent(
                    notificationId,
                    voicemailRequestCode,
                    "IGNORE"
                )
            )
        } else {
            remoteViews.setOnClickPendingIntent(
                R.id.voicemailButton,
                createActionIntent(this.notificationId, voicemailRequestCode, "TO_VOICEMAIL")
            )
        }
        // Only the night-mode bits are compared. If uiMode is UI_MODE_NIGHT_UNDEFINED, neither
        // branch matches and the layout's default colours stay.
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                remoteViews.setTextColor(R.id.contentTextView, ContextCompat.getColor(context, R.color.colorNeutralF05))
                remoteViews.setTextColor(R.id.fromTextView, ContextCompat.getColor(context, R.color.colorNeutralF06))
                remoteViews.setImageViewResource(R.id.infoImageView, R.drawable.ic_hu_notification_info_black)
                // The hold-and-answer background is applied only in the same case that gives the
                // HOLD_AND_ANSWER action, so the button's look matches what it does.
                if (VoipCallsManager.getInstance().hasActiveCall()) {
                    remoteViews.setInt(
                        R.id.answerButton,
                        "setBackgroundResource",
                        R.drawable.bg_hu_notification_hold_answer_white
                    )
                }
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                remoteViews.setTextColor(R.id.contentTextView, ContextCompat.getColor(context, R.color.colorNeutralF01))
                remoteViews.setTextColor(R.id.fromTextView, ContextCompat.getColor(context, R.color.colorNeutralF01))
                remoteViews.setImageViewResource(R.id.infoImageView, R.drawable.ic_hu_notification_info_white)
                if (VoipCallsManager.getInstance().hasActiveCall()) {
                    remoteViews.setInt(
                        R.id.answerButton,
                        "setBackgroundResource",
                        R.drawable.bg_hu_notification_hold_answer_black
                    )
                }
            }
        }
        // Shows a generic placeholder until updateContact supplies initials; AVATAR_WIDTH is
        // passed as a dimension resource id.
        val defaultAvatar: Bitmap = AvatarBitmapFactory.createAvatarBitmap(
            context,
            AvatarType.INDIVIDUAL_AVATAR,
            IncomingCallHeadsUpNotificationBuilder.Companion.AVATAR_WIDTH
        )
        remoteViews.setImageViewBitmap(R.id.avatarImageView, defaultAvatar)
    }

    /**
     * The headshot is looked up by the contact key at the pixel size of normal_avatar_width. If
     * the load fails, the failure is only logged and the initials avatar stays.
     */
    private fun loadAvatar(call: RCRTCCall, contact: IContact) {
        val uniqueId: String = ContactUtil.contactKey(contact)
        val avatarSize: Int = context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width)
        NotificationHeadshotLoader.loadHeadshot(uniqueId, avatarSize, object : NotificationHeadshotLoader.AvatarLoadListener {
            override fun onLoaded(avatarBitmap: Bitmap) {
                // Once the notification is high priority, the loaded headshot is dropped and not
                // posted.
                if (!isHighPriority) {
                    applyAvatar(call, avatarBitmap)
                }
            }

            override fun onError() {
                Logger2.warn(
                    IncomingCallHeadsUpNotificationBuilder.Companion.TAG,
                    "(IncomingCallHeadsUpNotificationBuilder.kt:214) onAvatarLoadFailed " + "Enter"
                )
            }
        })
    }

    /**
     * A null bitmap changes nothing; otherwise the avatar is replaced and the notification is
     * posted again.
     */
    private fun applyAvatar(call: RCRTCCall, avatarBitmap: Bitmap?) {
        avatarBitmap?.let {
            remoteViews.setImageViewBitmap(R.id.avatarImageView, it)
            notifyIncomingCall(call, builder)
        }
    }

    fun build(): Notification {
        return builder.build()
    }

    /**
     * @return notification Id.
     */
    val notificationId: Int

    /**
     * Does nothing for a null call. The caller name from getCallerName goes into both the builder
     * title and the custom view, and the notification is posted right away with initials; a later
     * headshot may trigger one more post.
     */
    fun updateContact(call: RCRTCCall?, contact: IContact) {
        if (call != null) {
            val callerName: String = getCallerName(call.callInfo, contact.displayName)
            builder.setContentTitle(callerName)

            // set default avatar
            val defaultAvatar: Bitmap = AvatarBitmapFactory.createAvatarBitmapWithText(
                context,
                AvatarType.INDIVIDUAL_AVATAR,
                contact.initialsAvatarName,
                contact.headshotColor,
                IncomingCallHeadsUpNotificationBuilder.Companion.AVATAR_WIDTH
            )
            remoteViews.setTextViewText(R.id.fromTextView, callerName)
            remoteViews.setImageViewBitmap(R.id.avatarImageView, defaultAvatar)
            notifyIncomingCall(call, builder)
            loadAvatar(call, contact)
        }
    }

    /**
     * Update builder to heads-up mode and post it.
     */
    fun showNotification(call: RCRTCCall, model: NotificationModel, fullScreenPendingIntent: PendingIntent) {
        // Views must be bound before the builder receives them as custom content below.
        Logger2.info(
            IncomingCallHeadsUpNotificationBuilder.Companion.TAG,
            "(IncomingCallHeadsUpNotificationBuilder.kt:51) showNotification " + "showNotification: notificationId = $notificationId"
        )

        // Init the remote views.
        bindRemoteViews(call, model)

        // First, update the builder.
        builder.setPriority(Notification.PRIORITY_HIGH)
        // Brand colour, icon, time, texts and category are reapplied on every call, so the latest
        // model wins.
        builder.setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
        builder.setSmallIcon(R.drawable.ic_incoming_call)
        builder.setWhen(model.timestamp)
        builder.setShowWhen(true)
        builder.setContentTitle(model.title)
        // Uses the same group key as IncomingCallNotificationBuilder.
        builder.setGroup("1001")
        builder.setContentText(model.text)
        builder.setAutoCancel(false)
        // Ongoing and not auto-cancelled, so a tap or swipe does not remove it; it stays until it
        // is cancelled explicitly.
        builder.setOngoing(true)
        builder.setCategory(Notification.CATEGORY_CALL)
        builder.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())

        // Second, set intents.
        builder.setCustomHeadsUpContentView(remoteViews)
        // The same RemoteViews serves as both the collapsed view and the heads-up view, so avatar
        // updates show in both.
        builder.setCustomContentView(remoteViews)
        // Passing true marks the full-screen intent as high priority.
        builder.setFullScreenIntent(fullScreenPendingIntent, true)

        // Last, post out incoming call.
        notifyIncomingCall(call, builder)
    }

    companion object {
        /**
         * Holds a resource id, not pixels; loadAvatar separately resolves the pixel size with
         * getDimensionPixelSize.
         */
        private val AVATAR_WIDTH = R.dimen.normal_avatar_width
        private const val TAG: String = "IncomingCallHeadsUpNotificationBuilder"
    }

    /**
     * Sets the public notificationId declared above without an initializer.
     */
    init {
        this.notificationId = notificationId
    }
}
