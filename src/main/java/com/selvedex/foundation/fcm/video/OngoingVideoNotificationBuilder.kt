/*
 * Builds the persistent notification shown during a video meeting, with a call category, a
 * chronometer counting from the model's show time, and action buttons that follow the audio state.
 * Callers set state and the intents through the public properties, then call build. The compat
 * builder is created once on first use and reused, so each build applies the latest content intent
 * and rebuilds the action list from scratch.
 */
package com.selvedex.foundation.fcm.video

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.NotificationModel

class OngoingVideoNotificationBuilder(
    val context: Context,
    model: NotificationModel
) {

    /**
     * When null, build keeps whatever actions the builder already holds.
     */
    var state: OngoingVideoState? = null
    var contentIntent: PendingIntent? = null
    var hangupIntent: PendingIntent? = null
    var muteIntent: PendingIntent? = null
    var unmuteIntent: PendingIntent? = null

    /**
     * Created on first use, so the model's body and show time are taken at that point; later
     * builds only change the content intent and the actions.
     */
    private val builder by lazy {
        NotificationCompat.Builder(context, NotificationChannels.getMeetingsChannel(context))
            .setContentTitle(model.body)
            .setSmallIcon(R.drawable.ic_ongoing_video)
            .setWhen(model.showTime)
            .setShowWhen(true)
            .setUsesChronometer(true)
            .setOnlyAlertOnce(true)
            .setGroupSummary(false)
            .setSound(null)
            .setAutoCancel(false)
            .setOngoing(true)
            .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
            .setCategory(NotificationCompat.CATEGORY_CALL)
    }

    private fun addAction(status: Int, textRes: Int, intent: PendingIntent) {
        builder.addAction(NotificationCompat.Action.Builder(status, context.getString(textRes), intent).build())
    }

    @SuppressLint("RestrictedApi")
    private fun updateActions(state: OngoingVideoState) {

        // Clearing first stops repeated builds from stacking duplicate buttons; mActions is a
        // restricted field, hence the lint suppression.
        builder.mActions.clear()

        hangupIntent?.let { intent ->
            addAction(R.drawable.ic_hangup_tint, R.string.leave_u, intent)
        }

        // Mute is offered while audio is connected and live, and unmute only when it is muted and
        // unmuting is allowed. Example: connected, muted and canUnmuteAudio false gives just the
        // leave button, if its intent is set.
        if (state.audioConnected) {
            if (!state.audioMuted) {
                muteIntent?.let { intent ->
                    addAction(R.drawable.mute_tint, R.string.mute_u, intent)
                }
            } else if (state.canUnmuteAudio) {
                unmuteIntent?.let { intent ->
                    addAction(R.drawable.unmute_tint, R.string.unmute_u, intent)
                }
            }
        }
    }

    fun build(): Notification {
        contentIntent?.let { builder.setContentIntent(it) }
        state?.let { updateActions(it) }
        return builder.build()
    }

    data class OngoingVideoState(
        val audioConnected: Boolean,
        val audioMuted: Boolean,
        val canUnmuteAudio: Boolean
    )
}
