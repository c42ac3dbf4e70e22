/*
 * Builds and posts one high-priority notification telling the user a meeting could not be joined,
 * then records the failure with the analytics tracker. Every call reuses the same notification id,
 * so a new failure replaces an earlier one that is still showing instead of stacking.
 */
package com.selvedex.phone.telephony.v2v

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.FcmNotificationManager
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.BitmapUtils
import com.selvedex.uikit.utils.withImmutable
import call.launcher.CallAnalyticsTracker

class NotificationHelper {

    /**
     * Tapping the notification opens HomeActivity, and auto-cancel removes the notification after
     * that tap.
     */
    fun showJoinFailedNotification() {
        val applicationContext = BaseApplication.getAppContext()
        val bm = BitmapUtils.getBitmap(applicationContext, R.mipmap.ic_launcher)
        // The notification id is also the PendingIntent request code, and FLAG_UPDATE_CURRENT
        // makes a repeated call update the existing intent rather than add another.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            notificationId,
            Intent(applicationContext, HomeActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
        )
        val channelId = NotificationChannels.getMeetingsIncomingCallChannel(applicationContext)
        val builder = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(R.string.cannot_join_meeting))
            .setSmallIcon(R.drawable.notification)
            .setLargeIcon(bm)
            .setAutoCancel(true)
            .setSound(null)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
        FcmNotificationManager.getInstance().getNotificationManager().notify(notificationId, builder.build())
        // Recycled only after notify() has posted the built notification; a null bitmap is
        // skipped.
        bm?.recycle()

        CallAnalyticsTracker.trackJoinMeetingError()
    }

    companion object {
        @JvmField
        val notificationId = R.id.v2v_join_meeing_error_notification
    }
}
