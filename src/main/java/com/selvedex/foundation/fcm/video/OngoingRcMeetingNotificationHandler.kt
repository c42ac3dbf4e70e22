/*
 * Shows an ongoing-meeting notification for a Zoom meeting session when an OngoingRcMeetingMessage
 * arrives, and keeps it current. handleNotification builds an OngoingVideoNotificationBuilder,
 * posts its notification, starts OngoingRcMeetingNotificationService and passes a listener to the
 * meeting session. Two listener callbacks re-read the session state and repost only when that
 * state changed. cancel2, also reached through dismiss, stops the service and passes the same
 * listener to the session's i.
 */
package com.selvedex.foundation.fcm.video

import android.app.PendingIntent
import android.content.Intent
import com.attofficeathand.android.R
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.foundation.fcm.NotificationServiceLauncher
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.applyPIImmutableFlag
import com.selvedex.video.meeting.zoom.ZoomMeetingActivity
import com.selvedex.video.meeting.zoom.ZoomMeetingEventListener
import com.selvedex.video.meeting.zoom.ZoomMeetingManager

class OngoingRcMeetingNotificationHandler : AbstractNotifier() {
    /**
     * Assigned only in handleNotification, so calling getNotification or applyState before that
     * throws, because the property is lateinit.
     */
    private lateinit var notificationBuilder: OngoingVideoNotificationBuilder

    /**
     * Lazy, so handleNotification and cancel2 hand the session one and the same object. Only
     * active-speaker and user-audio-type events re-query the state; every other event is ignored.
     */
    private val listener by lazy {
        object : ZoomMeetingEventListener {
            override fun onStatusCodeReceived(code: Int) = Unit

            override fun onSilentModeChanged(isSilentModeOn: Boolean) = Unit

            override fun onMeetingStatusChanged(videoOn: Boolean, hasAnySharing: Boolean, isLocalRecordingOn: Boolean) = Unit

            override fun onActiveSpeakerChanged(id: Long) = applyState(queryMeetingState())

            override fun onPrimaryActiveTalkerChanged(primaryActiveTalker: Long) = Unit

            override fun onSilentModeStatusChanged(silentModeStatusCode: Int) = Unit

            override fun onUserAudioTypeChanged(id: Long) = applyState(queryMeetingState())

            override fun onUserUpdated(id: Long) = Unit
        }
    }

    override fun shouldNotify(data: Any?): Boolean = data is OngoingRcMeetingMessage

    override fun cancel2(notifyId: Int) {
        super.cancel2(notifyId)
        NotificationServiceLauncher.stopNotificationService(OngoingRcMeetingNotificationService::class.java)
        ZoomMeetingManager.getMeetingSession()?.i(listener)
    }

    override fun handleNotification(data: Any?) {
        Logger2.info(TAG, "(OngoingRcMeetingNotificationHandler.kt:69) handleReceivedMessage Enter")

        val builderModel = createBuilder(
            mContext.getString(R.string.meeting_in_progress),
            System.currentTimeMillis(),
            null
        )
        // The builder must be assigned before the notify call below, because getNotification
        // builds from it.
        notificationBuilder = OngoingVideoNotificationBuilder(mContext, builderModel).apply {
            state = queryMeetingState()
            contentIntent = createContentIntent()
            hangupIntent = createActionIntent("LEAVE_ACTIVE_MEETING")
            muteIntent = createActionIntent("MUTE")
            unmuteIntent = createActionIntent("UNMUTE")
        }

        // notify, the service start and cancel2 all use NOTIFICATION_ID, so each later repost
        // replaces this notification instead of adding a second one.
        notificationManager.notify(NOTIFICATION_ID, getNotification())
        NotificationServiceLauncher.startNotificationService(
            mContext, OngoingRcMeetingNotificationService::class.java, NOTIFICATION_ID
        )

        // The listener is passed last, once the builder exists, so a callback that arrives right
        // away has a state to compare against. With no session nothing is passed, and the
        // notification is then never reposted.
        ZoomMeetingManager.getMeetingSession()?.d(listener)
    }

    override fun isEnabled() = false

    fun getNotification() = notificationBuilder.build()

    fun dismiss() {
        cancel2(NOTIFICATION_ID)
    }

    private fun createActionIntent(action: String): PendingIntent {
        val actionIntent = Intent(mContext, OngoingRcMeetingNotificationService::class.java)
            .putExtra("ongoing_video_action", action)
        // The request code is the action's hash code because PendingIntents that differ only in
        // extras count as equal. A shared code would let FLAG_UPDATE_CURRENT overwrite one
        // action's extra with another's.
        return PendingIntent.getService(
            mContext,
            action.hashCode(),
            actionIntent,
            PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag(),
        )
    }

    private fun createContentIntent(): PendingIntent {
        val activityIntent = Intent(
            mContext,
            ZoomMeetingActivity::class.java,
        ).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_FROM_BACKGROUND
        )
        return PendingIntent.getActivity(
            mContext,
            NOTIFICATION_ID,
            activityIntent,
            PendingIntent.FLAG_UPDATE_CURRENT.applyPIImmutableFlag(),
        )
    }

    /**
     * With no session, all three flags are false; otherwise the three values from the session's
     * e() are passed in order.
     */
    private fun queryMeetingState(): OngoingVideoNotificationBuilder.OngoingVideoState {
        val audioModel = ZoomMeetingManager.getMeetingSession()?.e()
        return when (audioModel) {
            null -> {
                OngoingVideoNotificationBuilder.OngoingVideoState(false, false, false)
            }
            else -> {
                OngoingVideoNotificationBuilder.OngoingVideoState(
                    audioModel.a(),
                    audioModel.b(),
                    audioModel.c(),
                )
            }
        }
    }

    private fun applyState(newState: OngoingVideoNotificationBuilder.OngoingVideoState) {
        // Reposts only when the states are unequal; an active-speaker change that leaves the audio
        // flags unchanged causes no notify.
        if (notificationBuilder.state != newState) {
            notificationBuilder.state = newState
            notificationManager.notify(NOTIFICATION_ID, getNotification())
        }
    }

    companion object {
        private const val TAG = "OngoingRcMeetingNotificationHandler"
        private const val NOTIFICATION_ID = 4
    }
}
