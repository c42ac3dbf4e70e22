/*
 * Turns WaitingNotificationMessage events into a high-priority system notification whose text and
 * tap target depend on the message type. ADMIN opens ActiveMeetingActivity. DENY and
 * MOVE_TO_WAITING_ROOM_IN_MEETING open WaitingRoomActivity with the model and a waiting-mode
 * ordinal. Every notification and pending intent uses one id, so a new message replaces the
 * previous notification, and cancelNotification removes it.
 */
package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.uikit.utils.BitmapUtils
import com.selvedex.uikit.utils.applyPIImmutableFlag
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel

class WaitingNotificationManager : AbstractNotifier() {

    /**
     * Resolved lazily on the first notification, when mContext is available.
     */
    private val channelId: String by lazy {
        NotificationChannels.getMeetingsIncomingCallChannel(mContext)
    }

    override fun isEnabled(): Boolean = false

    /**
     * Only this message type is accepted. handleNotification casts safely again and ignores
     * anything else.
     */
    override fun shouldNotify(data: Any?): Boolean {
        return data is WaitingNotificationMessage
    }

    override fun handleNotification(data: Any?) {
        val message = data as? WaitingNotificationMessage ?: return
        showNotification(message.type, message.pendingJoinModel)
    }

    fun cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID)
    }

    /**
     * The meeting type reflects the manager's state when the notification is built, not when it is
     * tapped.
     */
    private fun createActiveMeetingIntent(): PendingIntent {
        val intent = Intent(mContext, ActiveMeetingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        val manager = RcvMeetingsManager.getInstance()
        val meetingType = if (manager.isInWaitingRoom) {
            MeetingType.IsJoiningMeeting
        } else {
            MeetingType.AlreadyJoinedMeeting
        }
        intent.putExtra(
            "EXTRA_RCV_MODEL",
            RcvModel(meetingType, manager.meetingId)
        )
        // All three builders share this request code, and FLAG_CANCEL_CURRENT cancels a matching
        // earlier intent, so a stale notification cannot deliver old extras.
        return PendingIntent.getActivity(
            mContext,
            NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.applyPIImmutableFlag()
        )
    }

    private fun createContentIntent(action: EWaitingNotificationType, model: RcvModel): PendingIntent {
        // An exhaustive when over the enum, so adding a notification type needs a branch here and
        // in showNotification.
        return when (action) {
            EWaitingNotificationType.ADMIN -> {
                createActiveMeetingIntent()
            }

            EWaitingNotificationType.DENY -> {
                createDenyIntent(model)
            }

            EWaitingNotificationType.MOVE_TO_WAITING_ROOM_IN_MEETING -> {
                createWaitingRoomIntent(model)
            }
        }
    }

    /**
     * The mode travels as an ordinal, so it must be decoded against the same WaitingRoomMode
     * constant order.
     */
    private fun createDenyIntent(model: RcvModel): PendingIntent {
        val intent = Intent(mContext, WaitingRoomActivity::class.java)
        intent.putExtra("rcv_model", model)
        intent.putExtra(
            "waiting_mode",
            WaitingRoomMode.BEEN_DENIED.ordinal
        )
        return PendingIntent.getActivity(
            mContext,
            NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.applyPIImmutableFlag()
        )
    }

    /**
     * Same as createDenyIntent except for the mode ordinal.
     */
    private fun createWaitingRoomIntent(model: RcvModel): PendingIntent {
        val intent = Intent(mContext, WaitingRoomActivity::class.java)
        intent.putExtra("rcv_model", model)
        intent.putExtra(
            "waiting_mode",
            WaitingRoomMode.WAITING_ROOM_IN_MEETING.ordinal
        )
        return PendingIntent.getActivity(
            mContext,
            NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.applyPIImmutableFlag()
        )
    }

    private fun showNotification(type: EWaitingNotificationType, model: RcvModel) {
        val title = mContext.getString(R.string.app_name)
        val content = when (type) {
            EWaitingNotificationType.ADMIN -> {
                mContext.getString(R.string.waiting_notification_admin_content, model.meetingName)
            }

            EWaitingNotificationType.DENY -> {
                mContext.getString(R.string.waiting_notification_deny_content, model.meetingName)
            }

            // The only type whose text does not include the meeting name.
            EWaitingNotificationType.MOVE_TO_WAITING_ROOM_IN_MEETING -> {
                mContext.getString(R.string.deny_from_waiting_room_title)
            }
        }

        // The sound is null while vibrate and light defaults stay on. High priority is set
        // alongside the channel for older platforms.
        val notification: Notification = NotificationCompat.Builder(mContext, channelId)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setContentTitle(title)
            .setContentText(content)
            .setLargeIcon(BitmapUtils.decodeResource(mContext, R.mipmap.ic_launcher))
            .setSmallIcon(R.drawable.notification)
            .setSound(null)
            .setColor(ContextCompat.getColor(mContext, R.color.colorContentBrand))
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(createContentIntent(type, model))
            .setPriority(Notification.PRIORITY_HIGH)
            .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    companion object {
        /**
         * A resource id gives a stable int that is unique within the app's ids.
         */
        private val NOTIFICATION_ID = R.id.meeting_waiting_notification_id
    }
}
