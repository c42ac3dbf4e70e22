/*
 * Builds and posts an ongoing call-category notification for an incoming video meeting, with
 * decline and answer actions that open an activity built from the message. A single lazily created
 * builder holds all content. showNotification fills that builder, adds both actions and posts it
 * through the inherited showNotification(builder). updateLargeIcon later changes the same builder
 * and posts it again, so the content set earlier stays in place.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.foundation.fcm.NotificationChannels as NotificationUtils
import com.selvedex.uikit.utils.withImmutable

/**
 * Show intent and actions notification
 */
internal class IncomingVideoActionNotification(context: Context, private val message: IncomingVideoMessage?) : IncomingVideoNotifier(context) {

    /**
     * Created on first access and kept afterwards, so every method below reads and changes the
     * same builder state.
     */
    private val builder: Lazy<NotificationCompat.Builder> =
            lazy { NotificationCompat.Builder(context, NotificationUtils.getMeetingsChannel(context)) }

    private fun getBuilder(): NotificationCompat.Builder {
        return builder.value
    }

    private fun createAnswerAction(): NotificationCompat.Action {
        // Throws IllegalArgumentException when message is null. It also smart-casts message, so it
        // can be passed to createActivityIntent as non-null.
        requireNotNull(message) { "the incoming video message can't be null" }

        // The answer action carries meeting_action 1 and the decline action carries 0, so the
        // receiving activity can tell the two buttons apart.
        val intent = createActivityIntent(message)
                .putExtra("meeting_action", 1)
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras
        // instead of keeping older ones.
        val pendingIntent = PendingIntent.getActivity(context, NotificationUtils.getRequestCode(true), intent, PendingIntent.FLAG_UPDATE_CURRENT.withImmutable())
        return NotificationCompat.Action.Builder(R.drawable.answer_video_tint,
                context.getString(R.string.answer_u), pendingIntent).build()
    }

    private fun createDeclineAction(): NotificationCompat.Action {
        requireNotNull(message) { "the incoming video message can't be null" }

        val forwardIntent = createActivityIntent(message)
                .putExtra("meeting_action", 0)
        val hangUpIntent = PendingIntent.getActivity(context,
                NotificationUtils.getRequestCode(false), forwardIntent, PendingIntent.FLAG_UPDATE_CURRENT.withImmutable())
        return NotificationCompat.Action.Builder(R.drawable.ic_hangup_tint,
                context.getString(R.string.decline_u), hangUpIntent).build()
    }

    /**
     * Returns whatever the builder holds now; before showNotification runs, only the channel is
     * set.
     */
    fun buildNotification(): Notification = getBuilder().build()

    fun showNotification(notificationMode: NotificationModel) {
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
                .setContentIntent(createPendingIntent(message))
                .addAction(createDeclineAction())
                .addAction(createAnswerAction())
        showNotification(getBuilder())
    }

    fun updateLargeIcon(avatarBitmap: Bitmap) {
        // Only the large icon changes; title, actions and other fields from showNotification are
        // kept because the builder is shared.
        getBuilder().setLargeIcon(avatarBitmap)
        showNotification(getBuilder())
    }
}
