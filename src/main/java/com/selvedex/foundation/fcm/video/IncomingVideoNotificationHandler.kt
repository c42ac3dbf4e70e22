/*
 * Decides whether an incoming video push should ring, then shows the ringing UI and later tears it
 * down. handleNotification parses the RemoteMessage and filters it through shouldHandleVideoAction
 * and several app-state checks. A start action then posts one of two notification variants, chosen
 * by NotificationChannels.shouldShowOverlayPermission, while any other accepted action resets.
 * Each show path first tries IncomingVideoCallService and falls back to driving
 * IncomingVideoEventHandler in-process when that start throws. callActive, notificationShown, the
 * cached avatar and pendingActions persist across messages, and reset clears them.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.attofficeathand.android.R
import com.selvedex.common.utils.BoundedLinkedHashSet
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.AvUtils
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.foundation.fcm.FcmServiceProcessor
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.fcm.NotificationModel
import com.selvedex.foundation.fcm.NotificationServiceLauncher
import com.selvedex.foundation.fcm.ServiceDebugLogger
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.putEnumArgument
import com.selvedex.video.meeting.webinar.WebinarManager
import com.selvedex.video.roomcontroller.PhoneAsController
import com.google.firebase.messaging.RemoteMessage
import app.meeting.util.MeetingUtil

/**
 * Notification handler for incoming video call push messages.
 */
class IncomingVideoNotificationHandler : AbstractNotifier() {
    /**
     * True only after a show path fell back to the in-process controller, so reset calls
     * controller.onDestroy only when the controller was really started.
     */
    private var notificationShown = false
    /**
     * Set as soon as a notification is shown and cleared by reset. While it is true, a new
     * VIDEO_START is refused and other accepted actions trigger a reset.
     */
    private var callActive: Boolean = false
    /**
     * Built only on the fallback path, because reset touches the controller only when
     * notificationShown is set.
     */
    private val controllerLazy: Lazy<IncomingVideoEventHandler> = lazy {
        IncomingVideoEventHandler(mContext)
    }
    private val controller: IncomingVideoEventHandler
        get() = controllerLazy.value
    private val notificationId: Int = R.id.incoming_video_notification_id
    private var headsUpNotification: IncomingVideoActionNotification? = null
    private var fullScreenNotification: IncomingVideoHeadsUpNotification? = null
    /**
     * Kept so showPendingNotification can reapply the avatar to a re-posted notification; reset
     * clears it.
     */
    private var avatarBitmap: Bitmap? = null

    /**
     * Recent messages used to order actions per meeting and to pair a later action with its
     * VIDEO_START, sized by MAX_PENDING_ACTIONS.
     */
    private val pendingActions: BoundedLinkedHashSet<IncomingVideoMessage> =
        BoundedLinkedHashSet(MAX_PENDING_ACTIONS)

    /**
     * The send helpers each start IncomingVideoCallService and differ only in the meeting_action
     * extra they put on the intent.
     */
    private fun sendRingAction() {
        val intent = Intent(mContext, IncomingVideoCallService::class.java)
        intent.putExtra("meeting_action", 1)
        FcmServiceProcessor.startServiceSafeInBackground(
            IncomingVideoCallService::class.java,
            intent
        )
    }

    private fun sendDeclineAction() {
        val intent = Intent(mContext, IncomingVideoCallService::class.java)
        intent.putExtra("meeting_action", 2)
        FcmServiceProcessor.startServiceSafeInBackground(
            IncomingVideoCallService::class.java,
            intent
        )
    }

    /**
     * Both show paths call this before the ring command, putting the inviter's id, headshot
     * version, avatar URL and name on the intent.
     */
    private fun sendInviterDetails(incomingVideoMsg: IncomingVideoMessage) {
        val intent = Intent(mContext, IncomingVideoCallService::class.java).apply {
            putExtra("inviter_id", incomingVideoMsg.inviterId)
            putExtra("inviter_headshot_version", incomingVideoMsg.inviterHeadshotVersion)
            putExtra("inviter_avatar_url", incomingVideoMsg.inviterHeadshotUrl)
            putExtra("inviter_name", incomingVideoMsg.displayName)
            putExtra("meeting_action", 3)
        }
        FcmServiceProcessor.startServiceSafeInBackground(
            IncomingVideoCallService::class.java,
            intent
        )
    }

    private fun sendAcceptAction() {
        val intent = Intent(mContext, IncomingVideoCallService::class.java).apply {
            putExtra("meeting_action", 4)
        }
        FcmServiceProcessor.startServiceSafeInBackground(
            IncomingVideoCallService::class.java,
            intent
        )
    }

    /**
     * Unlike the other helpers, this one calls mContext.startService directly instead of going
     * through FcmServiceProcessor.
     */
    private fun sendEndAction() {
        val intent = Intent(mContext, IncomingVideoCallService::class.java).apply {
            putExtra("meeting_action", 5)
        }
        mContext.startService(intent)
    }

    private fun broadcastVideoStop() {
        val intent = Intent(VideoAction2.VIDEO_STOP.name)
        LocalBroadcastManager.getInstance(mContext)
            .sendBroadcast(intent)
    }

    /**
     * Accepts only RemoteMessages whose parsed IncomingVideoMessage reports a meeting id. Anything
     * else, including null, returns false.
     */
    override fun shouldNotify(message: Any?): Boolean {
        if (message is RemoteMessage) {
            val incomingVideoMsg = IncomingVideoMessage(message)
            if (incomingVideoMsg.hasMeetingId) {
                Logger.verbose(
                    LOG_TAG,
                    "It is an incoming video message."
                )
                return true
            }
        }
        return false
    }

    private fun getInviteText(incomingVideoMsg: IncomingVideoMessage): String =
        if (incomingVideoMsg.inviteByGlip) {
            mContext.getString(R.string.invites_you_to_join_a_meeting)
        } else {
            mContext.getString(R.string.incoming_video_call)
        }

    /**
     * The body text depends on inviteByGlip, and the title is the same meeting name the incoming
     * video activity receives.
     */
    private fun buildNotificationModel(incomingVideoMsg: IncomingVideoMessage): NotificationModel {
        val messageText = getInviteText(incomingVideoMsg)
        val title = IncomingVideoIntentFactory.getMeetingName(mContext, incomingVideoMsg)
        return createBuilder(messageText, System.currentTimeMillis(), title)
    }

    /**
     * Returns true only when the launcher returned without throwing. Any exception, including one
     * from toLong on a non-numeric itemId, is logged and yields false, so the caller takes the
     * controller fallback. A missing itemId is sent as 0.
     */
    private fun startNotificationService(incomingVideoMsg: IncomingVideoMessage): Boolean {
        var service = false
        try {
            val args = Bundle()
            args.putString("meeting_id", incomingVideoMsg.meetingId)
            args.putEnumArgument("meeting_type", incomingVideoMsg.meetingType)
            args.putLong("item_id", incomingVideoMsg.itemId?.toLong() ?: 0)
            NotificationServiceLauncher.startNotificationService(
                mContext,
                IncomingVideoCallService::class.java,
                notificationId,
                args
            )
            service = true
        } catch (e: Exception) {
            Logger.warn(
                LOG_TAG,
                "Failed to start IncomingVideoCallService, " +
                    "execute event handler"
            )
        }
        return service
    }

    /**
     * Marks the call active before anything else and shows the action notification. Ringing then
     * goes to the service (inviter details, then ring), or, if the service did not start, the
     * controller runs inline and notificationShown is set so reset will destroy it.
     */
    private fun showHeadsUpNotification(incomingVideoMsg: IncomingVideoMessage) {
        callActive = true
        headsUpNotification = IncomingVideoActionNotification(mContext, incomingVideoMsg).apply {
            showNotification(buildNotificationModel(incomingVideoMsg))
        }
        if (startNotificationService(incomingVideoMsg)) {
            sendInviterDetails(incomingVideoMsg)
            sendRingAction()
        } else {
            controller.run {
                startObserving()
                handleInviteMessage(incomingVideoMsg)
                startIncomingRing()
            }
            notificationShown = true
        }
    }

    /**
     * Same flow as showHeadsUpNotification but with the other notification class. The service path
     * also sends the accept command between the inviter details and ring, and the fallback
     * schedules a dismiss on the controller.
     */
    private fun showFullScreenNotification(incomingVideoMsg: IncomingVideoMessage) {
        callActive = true
        fullScreenNotification = IncomingVideoHeadsUpNotification(mContext, incomingVideoMsg).apply {
            showNotification(buildNotificationModel(incomingVideoMsg))
        }
        if (startNotificationService(incomingVideoMsg)) {
            sendInviterDetails(incomingVideoMsg)
            sendAcceptAction()
            sendRingAction()
        } else {
            controller.run {
                startObserving()
                handleInviteMessage(incomingVideoMsg)
                scheduleDismiss()
                startIncomingRing()
            }
            notificationShown = true
        }
    }

    /**
     * Drops invalid, action-less, stale and unpaired messages and updates pendingActions as a side
     * effect. Example: with a VIDEO_START for meeting A at timestamp 100 stored, a stop for A at
     * 90 is rejected as stale. A stop at 120 finds the start, replaces every A entry with itself
     * and returns callActive.
     */
    private fun shouldHandleVideoAction(incomingVideoMsg: IncomingVideoMessage): Boolean {
        val meetingId = incomingVideoMsg.meetingId
        // The validity check receives groupId parsed as a Long, which is 0 when it is missing or
        // not numeric.
        val itemId = incomingVideoMsg.groupId?.toLongOrNull() ?: 0
        val action = incomingVideoMsg.videoAction
        // A missing timestamp counts as 0, so such a message loses to any stored message for the
        // same meeting that has a positive timestamp.
        val timestamp = incomingVideoMsg.timestamp ?: 0

        if (!AvUtils.isIncomingCallValid(meetingId, itemId)) {
            Logger.debug(
                LOG_TAG,
                "Invalid meeting, id: $meetingId, ignore"
            )
            return false
        }

        if (action == null) {
            Logger.debug(
                LOG_TAG,
                "Action is null, remote message: $meetingId"
            )
            return false
        }

        val laterAction = pendingActions.find { it.meetingId == meetingId &&
            (it.timestamp ?: 0) > timestamp }
        if (laterAction != null) {
            Logger.info(
                LOG_TAG,
                "Action is not the latest, id: $meetingId, ignore"
            )
            return false
        }

        return when (action) {
            // A second start is refused while a call rings. Otherwise every stored start, from any
            // meeting, and every entry for this meeting are dropped, so at most one VIDEO_START is
            // kept.
            VideoAction2.VIDEO_START -> {
                if (callActive) {
                    Logger.info(
                        LOG_TAG,
                        "Existing another incoming video call, ignore meeting: $meetingId"
                    )
                    return false
                }
                pendingActions.removeAll {
                    it.videoAction == VideoAction2.VIDEO_START || it.meetingId == meetingId
                }
                pendingActions.add(incomingVideoMsg)
                true
            }
            else -> {
                // The start is looked up before the meeting's entries are cleared. The new action
                // is stored even when no start is found, so older actions for this meeting that
                // arrive later are still caught as stale.
                val startAction = pendingActions.find {
                    it.videoAction == VideoAction2.VIDEO_START && it.meetingId == meetingId
                }
                pendingActions.removeAll { it.meetingId == meetingId }
                pendingActions.add(incomingVideoMsg)
                if (startAction == null) {
                    Logger.info(
                        LOG_TAG,
                        "No paired start action, ignore meeting: $meetingId"
                    )
                    return false
                }
                // A paired action is acted on only while a call is ringing.
                callActive
            }
        }
    }

    /**
     * shouldHandleVideoAction runs before the webinar and session checks, so pendingActions is
     * updated even for messages that those checks later drop.
     */
    override fun handleNotification(message: Any?) {
        Logger.verbose(
            LOG_TAG,
            "Enter"
        )
        if (message !is RemoteMessage) return
        val incomingVideoMsg = IncomingVideoMessage(message)
        ServiceDebugLogger.onIncomingVideoMessage(incomingVideoMsg)
        if (!shouldHandleVideoAction(incomingVideoMsg)) {
            Logger.info(
                LOG_TAG,
                "Shouldn't handle this incoming video message"
            )
            return
        }

        if (WebinarManager.isWebinarActive()) {
            Logger.info(
                LOG_TAG,
                "The device in a webinar meeting now, shouldn't handle this incoming video message"
            )
            return
        }

        when (incomingVideoMsg.videoAction) {
            VideoAction2.VIDEO_START -> {
                // A start is dropped when the user is logged out, already in a meeting or webinar,
                // has a VoIP call or incoming VoIP call, or is controlling a room.
                if (CommonProfileInformation.isLoggedIn().not() ||
                    MeetingUtil.isInMeetingOrWebinar() ||
                    VoipCallsManager.getInstance().hasCallOrIncoming() ||
                    PhoneAsController.isControllingRoom()) {
                    Logger.info(
                        LOG_TAG,
                        "Shouldn't handle this incoming video message when " +
                            "not login/has voip call/controlling room"
                    )
                    return
                }

                // When the overlay check is true, only the full-screen variant is posted.
                // Otherwise the activity is launched directly and the action notification is
                // posted as well. In both cases a VIDEO_START local broadcast follows.
                if (NotificationChannels.shouldShowOverlayPermission(mContext)) {
                    showFullScreenNotification(incomingVideoMsg)
                } else {
                    mContext.startActivity(
                        IncomingVideoIntentFactory.createActivityIntent(
                            mContext,
                            incomingVideoMsg
                        )
                    )
                    showHeadsUpNotification(incomingVideoMsg)
                }

                val intent = Intent(VideoAction2.VIDEO_START.name)
                LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(intent)
            }
            else -> {
                // Any accepted non-start action ends the ringing call and notifies local listeners
                // with VIDEO_STOP.
                if (callActive) {
                    reset()
                    broadcastVideoStop()
                }
            }
        }
    }

    /**
     * Caches the bitmap and updates whichever notification variant the overlay check selects. If
     * that notification does not exist yet, the cached bitmap is still kept for
     * showPendingNotification.
     */
    internal fun setAvatarBitmap(avatarBitmap: Bitmap) {
        this.avatarBitmap = avatarBitmap
        if (NotificationChannels.shouldShowOverlayPermission(mContext)) {
            fullScreenNotification?.updateAvatar(avatarBitmap)
        } else {
            headsUpNotification?.updateLargeIcon(avatarBitmap)
        }
    }

    /**
     * Re-posts the pending start message as a heads-up notification.
     */
    fun showPendingNotification() {
        // Acts only under the same condition that selects the full-screen variant. The end command
        // is sent even when no start is stored.
        if (!NotificationChannels.shouldShowOverlayPermission(mContext)) {
            return
        }
        val pendingMessage = pendingActions.find { it.videoAction == VideoAction2.VIDEO_START }
        pendingMessage?.let {
            headsUpNotification = IncomingVideoActionNotification(mContext, it).apply {
                showNotification(buildNotificationModel(it))
            }
            avatarBitmap?.let { notification ->
                headsUpNotification?.updateLargeIcon(notification)
            }
        }
        sendEndAction()
    }

    /**
     * Cancels the notification and stops the service, and destroys the controller only if the
     * fallback ran. Stored VIDEO_START entries are dropped, but other actions stay so their
     * timestamps can still reject stale messages.
     */
    fun reset() {
        cancel2(notificationId)
        NotificationServiceLauncher.stopNotificationService(
            IncomingVideoCallService::class.java
        )
        if (notificationShown) {
            controller.onDestroy()
            notificationShown = false
        }
        callActive = false
        avatarBitmap = null
        pendingActions.removeAll {
            it.videoAction == VideoAction2.VIDEO_START
        }
    }

    /**
     * The decline command is sent to the service before local state is cleared.
     */
    fun stopIncomingVideo() {
        sendDeclineAction()
        reset()
    }

    /**
     * Builds from the variant that matches the overlay check, and returns null when that variant
     * has not been shown yet.
     */
    fun getNotification2(): Notification? =
        if (NotificationChannels.shouldShowOverlayPermission(mContext)) {
            fullScreenNotification?.buildNotification()
        } else {
            headsUpNotification?.buildNotification()
        }

    val isCallActive: Boolean get() = callActive

    companion object {
        private const val LOG_TAG = "IncomingVideoNotificationHandler"
        private const val MAX_PENDING_ACTIONS = 5
    }

    override fun isEnabled(): Boolean = false
}
