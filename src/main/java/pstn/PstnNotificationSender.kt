package pstn

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.NotificationChannels

/**
 * Tells the user, while the app is in the background, that the meeting's audio now runs over a
 * phone line.
 */
class PstnNotificationSender(private val context: Context) {
    fun send() {
        val notification = NotificationCompat.Builder(context, NotificationChannels.getMeetingsChannel(context))
            .setSmallIcon(R.drawable.ic_ongoing_video)
            .setContentText(context.getString(R.string.meeting_audio_on_phone))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val NOTIFICATION_ID = 0x9057
    }
}
