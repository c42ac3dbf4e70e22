/*
 * Posts an incoming video call notification with a custom RemoteViews layout used as both the
 * heads-up and the collapsed content. The answer button opens an activity with meeting_action 1,
 * the reject button starts a service with meeting_action 0, and tapping the container sends the
 * general content intent. Text colours and the info icon follow the current night mode.
 * showNotification must run before updateAvatar, because it creates remoteViews. updateAvatar
 * changes those views and posts the shared builder again.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.foundation.fcm.NotificationChannels as NotificationUtils
import com.selvedex.uikit.utils.withImmutable

internal class IncomingVideoHeadsUpNotification(context: Context, private val message: IncomingVideoMessage?) : IncomingVideoNotifier(context) {

    /**
     * Uses the incoming-call channel, unlike the action notification, which uses the general
     * meetings channel.
     */
    private val builder: Lazy<NotificationCompat.Builder> =
            lazy { NotificationCompat.Builder(context, NotificationUtils.getMeetingsIncomingCallChannel(context)) }

    /**
     * Accessing this before setupRemoteViews runs, for example through updateAvatar, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var remoteViews: RemoteViews

    private fun getBuilder(): NotificationCompat.Builder {
        return builder.value
    }

    private fun createAnswerPendingIntent(message: IncomingVideoMessage): PendingIntent {
        val intent = createActivityIntent(message)
                .putExtra("meeting_action", 1)
        return PendingIntent.getActivity(context, NotificationUtils.getRequestCode(false), intent, PendingIntent.FLAG_UPDATE_CURRENT.withImmutable())
    }

    /**
     * Reject goes to a service through PendingIntent.getService, so the press is delivered without
     * starting an activity.
     */
    private fun createRejectPendingIntent(message: IncomingVideoMessage): PendingIntent {
        val intent = createServiceIntent(message)
                .putExtra("meeting_action", 0)
        return PendingIntent.getService(context, NotificationUtils.getRequestCode(true), intent, PendingIntent.FLAG_UPDATE_CURRENT.withImmutable())
    }

    private fun setupRemoteViews(notificationMode: NotificationModel) {
        // Throws IllegalArgumentException for a null message and smart-casts message for the calls
        // below.
        require(message != null) { "the incoming video message can't be null" }
        remoteViews = RemoteViews(context.packageName, R.layout.incoming_video_headsup_notification).apply {
            setTextViewText(R.id.fromTextView, notificationMode.title)
            setOnClickPendingIntent(R.id.answerButton, createAnswerPendingIntent(message))
            setOnClickPendingIntent(R.id.rejectButton, createRejectPendingIntent(message))
            setOnClickPendingIntent(R.id.incoming_video_headsup_container, createPendingIntent(message))
        }

        // When the night mode is UI_MODE_NIGHT_UNDEFINED, neither branch runs and the layout keeps
        // its own colours and icon.
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // Night mode is not active, we're using the light theme
                applyTextColor(R.color.colorNeutralF06)
                remoteViews.setImageViewResource(R.id.infoImageView, R.drawable.ic_hu_notification_info_black)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                // Night mode is active, we're using dark theme
                applyTextColor(R.color.colorNeutralF01)
                remoteViews.setImageViewResource(R.id.infoImageView, R.drawable.ic_hu_notification_info_white)
            }
        }

        // The content text is replaced only for Glip invites; otherwise the layout's text is kept.
        if (message.inviteByGlip) {
            remoteViews.setTextViewText(R.id.contentTextView,
                    context.resources.getText(R.string.invites_you_to_join_a_meeting))
        }
    }

    private fun applyTextColor(color: Int) {
        remoteViews.setTextColor(R.id.fromTextView, ContextCompat.getColor(context, color))
        remoteViews.setTextColor(R.id.contentTextView, ContextCompat.getColor(context, color))
    }

    fun buildNotification(): Notification {
        return getBuilder().build()
    }

    fun showNotification(notificationMode: NotificationModel) {
        setupRemoteViews(notificationMode)
        // The same PendingIntent serves as both the content intent and the full-screen intent, so
        // both lead to the same target.
        val pendingIntent = createPendingIntent(message)
        getBuilder()
                .setContentTitle(notificationMode.title)
                .setContentText(notificationMode.text)
                .setSmallIcon(R.drawable.ic_ongoing_video)
                .setWhen(notificationMode.`when`)
                .setShowWhen(true)
                .setGroupSummary(false)
                .setSound(null)
                .setAutoCancel(false)
                .setOngoing(true)
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(pendingIntent)
                // Set the custom layout
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomHeadsUpContentView(remoteViews)
                .setCustomContentView(remoteViews)
                .setFullScreenIntent(pendingIntent, true)
        // Posting applies the RemoteViews built above, including its click handlers.
        showNotification(getBuilder())
    }

    fun updateAvatar(avatarBitmap: Bitmap) {
        // The builder still refers to this same RemoteViews object, so changing it and posting
        // again shows the new avatar.
        remoteViews.setImageViewBitmap(R.id.avatarImageView, avatarBitmap)
        showNotification(getBuilder())
    }
}
