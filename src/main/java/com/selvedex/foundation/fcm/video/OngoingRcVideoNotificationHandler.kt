/*
 * Shows an ongoing-meeting notification for the meeting tracked by RcvMeetingsManager when an
 * OngoingRcVideoMessage arrives, and keeps it current. handleNotification builds an
 * OngoingVideoNotificationBuilder, posts its notification, starts
 * OngoingRcVideoNotificationService and registers a meeting-state listener. The content and leave
 * actions open ActiveMeetingActivity, while the mute and unmute actions go to the service. Each
 * refresh re-reads the manager's state and reposts only on change. cancel2, also reached through
 * dismiss, stops the service and removes the listener.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import callback.RefreshCallback
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.foundation.fcm.NotificationServiceLauncher
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.applyPIImmutableFlag
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel

class OngoingRcVideoNotificationHandler : AbstractNotifier() {
    /**
     * Null until handleNotification runs; until then getNotification returns null and applyState
     * does nothing.
     */
    private var notificationBuilder: OngoingVideoNotificationBuilder? = null

    /**
     * Lazy, so removeMeetingStateListener in cancel2 receives the same object that
     * addMeetingStateListener received.
     */
    private val listener by lazy {
        object : RefreshCallback {
            override fun onRefresh() = applyState(queryMeetingState())
        }
    }

    override fun shouldNotify(data: Any?): Boolean = data is OngoingRcVideoMessage

    override fun cancel2(notifyId: Int) {
        super.cancel2(notifyId)
        NotificationServiceLauncher.stopNotificationService(OngoingRcVideoNotificationService::class.java)
        RcvMeetingsManager.getInstance().removeMeetingStateListener(listener)
    }

    override fun handleNotification(data: Any?) {
        Logger2.info(TAG, "(OngoingRcVideoNotificationHandler.kt:50) handleReceivedMessage Enter")

        val builderModel = createBuilder(
            mContext.getString(R.string.meeting_in_progress),
            System.currentTimeMillis(),
            null
        )
        // Replaces any earlier builder, so a second message rebuilds every intent with the meeting
        // type and id current at that moment.
        notificationBuilder = OngoingVideoNotificationBuilder(mContext, builderModel)
        notificationBuilder?.apply {
            state = queryMeetingState()
            contentIntent = createContentIntent()
            hangupIntent = createLeaveIntent()
            muteIntent = createActionIntent("MUTE")
            unmuteIntent = createActionIntent("UNMUTE")
        }

        val calNotification = getNotification()
        // A null notification is only logged; the service below is still started with the same id.
        if (calNotification != null) {
            notificationManager.notify(NOTIFICATION_ID, calNotification)
        } else {
            Logger2.error(TAG, "(OngoingRcVideoNotificationHandler.kt:66) handleReceivedMessage notification must not be null")
        }
        NotificationServiceLauncher.startNotificationService(
            mContext, OngoingRcVideoNotificationService::class.java, NOTIFICATION_ID
        )

        RcvMeetingsManager.getInstance().addMeetingStateListener(listener)
    }

    override fun isEnabled(): Boolean = false

    fun getNotification(): Notification? = notificationBuilder?.build()

    fun dismiss() {
        cancel2(NOTIFICATION_ID)
    }

    private fun createActionIntent(action: String): PendingIntent {
        val actionIntent = Intent(mContext, OngoingRcVideoNotificationService::class.java)
        actionIntent.putExtra("ongoing_video_action", action)
        return PendingIntent.getService(
            mContext, action.hashCode(), actionIntent,
            PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
        )
    }

    /**
     * The intents are built only in handleNotification, so the waiting-room check and meeting id
     * read here are not refreshed by applyState.
     */
    private fun createContentIntent(): PendingIntent {
        val activityIntent = Intent(mContext, ActiveMeetingActivity::class.java)
        activityIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_FROM_BACKGROUND
        )
        // In the waiting room the activity is told the meeting is still being joined; otherwise it
        // is told the meeting is already joined.
        val meetingType =
            if (RcvMeetingsManager.getInstance().isInWaitingRoom()) {
                MeetingType.IsJoiningMeeting
            } else {
                MeetingType.AlreadyJoinedMeeting
            }
        val rcvModel =
            RcvModel(
                meetingType,
                RcvMeetingsManager.getInstance().getMeetingId()
            )
        // Here the model and notify_id travel inside a Bundle under the EXTRA_RCV_BULDLE key,
        // while the leave intent puts them directly on the intent, so the activity has to look in
        // both places.
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_RCV_MODEL", rcvModel)
        bundle.putInt("notify_id", NOTIFICATION_ID)
        activityIntent.putExtra("EXTRA_RCV_BULDLE", bundle)
        return PendingIntent.getActivity(
            mContext,
            NOTIFICATION_ID,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
        )
    }

    private fun createLeaveIntent(): PendingIntent {
        // Unlike mute and unmute, leaving opens the activity rather than the service. It passes
        // the action, notify_id and an AlreadyJoinedMeeting model as direct extras.
        val activityIntent = Intent(mContext, ActiveMeetingActivity::class.java)
        activityIntent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_FROM_BACKGROUND
        )
        activityIntent.putExtra("notify_id", NOTIFICATION_ID)
        activityIntent.putExtra(
            "ongoing_video_action",
            "LEAVE_ACTIVE_MEETING"
        )
        val rcvModel =
            RcvModel(
                MeetingType.AlreadyJoinedMeeting,
                RcvMeetingsManager.getInstance().getMeetingId()
            )

        // The request code below must differ from NOTIFICATION_ID because this intent and the
        // content intent target the same activity and differ only in extras. With a shared code,
        // FLAG_UPDATE_CURRENT would merge them into one PendingIntent.
        activityIntent.putExtra("EXTRA_RCV_MODEL", rcvModel)

        // request code is the hash code of the leave-meeting action
        return PendingIntent.getActivity(
            mContext,
            294371466,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag()
        )
    }

    private fun queryMeetingState(): OngoingVideoNotificationBuilder.OngoingVideoState {
        // Audio counts as connected only when the meeting is not on hold and either internet audio
        // or PSTN is in use. For example, being on hold with internet audio gives audioConnected
        // false.
        val isHold = RcvMeetingsManager.getInstance().isOnHold()
        // Comparing with true turns a null answer from the manager into false, here and for the
        // next two values.
        val hasAudio = RcvMeetingsManager.getInstance().isInternetAudioBoxed() == true ||
            RcvMeetingsManager.getInstance().isPstnParticipant()
        val hasVideo = RcvMeetingsManager.getInstance().canMuteVideo() == true
        val canUnmute = RcvMeetingsManager.getInstance().allowUnmuteAudio() == true
        return OngoingVideoNotificationBuilder.OngoingVideoState(
            audioConnected = !isHold && hasAudio,
            audioMuted = hasVideo,
            canUnmuteAudio = canUnmute
        )
    }

    private fun applyState(newState: OngoingVideoNotificationBuilder.OngoingVideoState) {
        // With no builder the left side is null, which differs from newState, so the elvis return
        // below is what skips the update.
        if (notificationBuilder?.state != newState) {
            val builder = notificationBuilder ?: return
            builder.state = newState
            val calNotification = getNotification()
            if (calNotification != null) {
                notificationManager.notify(NOTIFICATION_ID, calNotification)
            } else {
                Logger2.error(TAG, "(OngoingRcVideoNotificationHandler.kt:163) updateNotification notification must not be null")
            }
        }
    }

    companion object {
        private const val TAG = "OngoingRcVideoNotificationHandler"
        /**
         * A generated resource id, used for notify, cancel and the service start, as the content
         * intent's request code, and as the notify_id extra sent to the activity.
         */
        private const val NOTIFICATION_ID = R.id.ongoing_video_notification_id
    }
}
