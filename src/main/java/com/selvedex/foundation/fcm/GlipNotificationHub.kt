/*
 * Routes incoming notification messages to one of a fixed set of handlers and forwards app-wide
 * notification commands to specific handlers. init must run first: it stores the context and
 * registers every handler field in a set order. dispatchMessage then gives a message to the first
 * registered handler whose shouldNotify accepts it, so registration order sets priority when
 * several handlers match. While a screen share or meeting session is active, handlers that are not
 * enabled are skipped. The other public methods call named handlers directly, bypassing the
 * registered list, and one shared instance is created lazily in the companion object.
 */
package com.selvedex.foundation.fcm

import notification.account.AccountConfigNotificationHandler
import android.content.Context
import android.service.notification.StatusBarNotification
import com.selvedex.core.ENotificationType
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.foundation.fcm.message.GlipMessageNotificationHandler
import com.selvedex.foundation.fcm.message.MissedCallNotificationHandler
import com.selvedex.foundation.fcm.message.PresenceStatusNotificationHandler
import com.selvedex.foundation.fcm.message.RcMessageNotificationHandler
import com.selvedex.foundation.fcm.message.RcMessageStoreNotificationHandler
import com.selvedex.foundation.fcm.message.RemoteMessageHandler
import com.selvedex.foundation.fcm.video.IncomingVideoNotificationHandler
import com.selvedex.foundation.fcm.video.OngoingRcMeetingNotificationHandler
import com.selvedex.foundation.fcm.video.OngoingRcVideoNotificationHandler
import com.selvedex.foundation.fcm.voip.AcrCallNotificationHandler
import com.selvedex.foundation.fcm.voip.ExtensionGrantNotificationHandler
import com.selvedex.foundation.fcm.voip.IncomingCallNotificationHandler
import com.selvedex.foundation.fcm.voip.MultiConferenceCallNotificationHandler
import com.selvedex.foundation.fcm.voip.OngoingCallNotificationHandler
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowNotificationHandler
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingNotificationManager
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.google.firebase.messaging.RemoteMessage
import com.ixlevan.rcrtc.RCRTCCall
import app.joinstate.MeetingJoinState

class GlipNotificationHub private constructor() {

    /**
     * Set by init before any handler is registered; registerHandler reads it, so registering
     * before init would throw on the uninitialised lateinit property.
     */
    private lateinit var context: Context

    /**
     * Handlers in registration order, scanned front to back by dispatchMessage. It stays empty
     * until init, so earlier messages all fall through to logUnknownMessage.
     */
    private val pendingHandlers: MutableList<AbstractNotifier> = ArrayList()

    private val messageHandler: GlipMessageNotificationHandler = GlipMessageNotificationHandler()

    private val rcMessageHandler: RcMessageNotificationHandler = RcMessageNotificationHandler()

    private val voipHandler: MultiConferenceCallNotificationHandler = MultiConferenceCallNotificationHandler()

    private val voipBridgeHandler: AcrCallNotificationHandler = AcrCallNotificationHandler()

    private val messageSyncHandler: PresenceStatusNotificationHandler = PresenceStatusNotificationHandler()

    private val messageReadHandler: RcMessageStoreNotificationHandler = RcMessageStoreNotificationHandler()

    private val waitingRoomHandler = WaitingNotificationManager()

    private val chatHandler = AccountConfigNotificationHandler()

    private val messageNotificationHandler = RemoteMessageHandler()

    private val voipRingHandler = ExtensionGrantNotificationHandler()

    /**
     * The public handler fields are also used directly by outside callers; public and private
     * fields alike are registered by init.
     */
    val voipCallHandler: OngoingCallNotificationHandler = OngoingCallNotificationHandler()

    val joinNowHandler: JoinNowNotificationHandler = JoinNowNotificationHandler()

    val voipCallStateHandler: IncomingCallNotificationHandler = IncomingCallNotificationHandler()

    val videoHandler: IncomingVideoNotificationHandler = IncomingVideoNotificationHandler()

    val videoMeetingHandler: OngoingRcVideoNotificationHandler = OngoingRcVideoNotificationHandler()

    val videoSessionHandler: OngoingRcMeetingNotificationHandler = OngoingRcMeetingNotificationHandler()

    val mediaHandler: MissedCallNotificationHandler = MissedCallNotificationHandler()

    /**
     * Reached only when no handler accepts a message; a RemoteMessage is identified by its
     * messageId, anything else by its class.
     */
    private fun logUnknownMessage(message: Any) {
        when (message) {
            is RemoteMessage -> {
                Logger2.log(TAG, "(GlipNotificationHub.kt:175) logUnknownMessage " + "unknown remote message: ${message.messageId}")
            }

            else -> {
                Logger2.log(TAG, "(GlipNotificationHub.kt:177) logUnknownMessage " + "unknown message: ${message.javaClass}")
            }
        }
    }

    /**
     * Skips null and handlers already present (contains uses equals), so a second init adds no
     * duplicates. A second init also replaces the stored context without passing it to handlers
     * already registered.
     */
    private fun registerHandler(handler: AbstractNotifier?) {
        if (handler != null && !pendingHandlers.contains(handler)) {
            handler.setContext(context)
            pendingHandlers.add(handler)
        }
    }

    fun init(context: Context) {
        this.context = context
        // For a message that several handlers accept, the earlier registration wins;
        // voipCallHandler is checked before all others.
        registerHandler(voipCallHandler)
        registerHandler(joinNowHandler)
        registerHandler(messageHandler)
        registerHandler(rcMessageHandler)
        registerHandler(voipCallStateHandler)
        registerHandler(videoHandler)
        registerHandler(voipHandler)
        registerHandler(voipBridgeHandler)
        registerHandler(messageSyncHandler)
        registerHandler(videoMeetingHandler)
        registerHandler(videoSessionHandler)
        registerHandler(mediaHandler)
        registerHandler(messageReadHandler)
        registerHandler(waitingRoomHandler)
        registerHandler(chatHandler)
        registerHandler(messageNotificationHandler)
        registerHandler(voipRingHandler)
    }

    fun dispatchMessage(message: Any?) {
        // True when RcvMeetingsManager reports screen sharing or ZoomMeetingManager reports an
        // active session, and the user is neither waiting to join nor auto-joining. Only then does
        // the isEnabled filter below apply.
        val isAutoJoinMeeting = (RcvMeetingsManager.getInstance().isScreenSharing() || ZoomMeetingManager.hasActiveMeetingSession()) &&
            !MeetingJoinState.isWaitingForJoin &&
            !MeetingJoinState.isAutoJoin
        if (message != null) {
            // With the flag false every handler stays a candidate. Example: during a screen share,
            // a message accepted only by a disabled handler ends in logUnknownMessage.
            pendingHandlers.filter {
                // 参加会议（RCV/ZOOM）中或者屏幕共享中，不显示通知
                // 当前正在加入的会议和自动加入的会议不算
                !isAutoJoinMeeting || it.isEnabled()
            }.firstOrNull {
                // 通过消息类型选择能够处理这条消息的 Handler
                it.shouldNotify(message)
            }.apply {
                this?.handleNotification(message)
            }.also {
                if (it == null) {
                    logUnknownMessage(message)
                }
            }
        }
    }

    /**
     * The following commands fan out to messageHandler, rcMessageHandler or both, without checking
     * the meeting flag.
     */
    fun clearActiveConversation() {
        messageHandler.resetConversationId()
        rcMessageHandler.resetConversationId()
    }

    fun cancelNotification(id: Long) {
        messageHandler.setConversationId(id)
        rcMessageHandler.setCurrentConversation(id)
    }

    fun sendReply(replyText: String, statusBarNotification: StatusBarNotification) {
        messageHandler.dismissCallNotification(replyText, statusBarNotification)
    }

    fun replyToNotification(replyText: String, statusBarNotification: StatusBarNotification) {
        messageHandler.dismissTextNotification(replyText, statusBarNotification)
        rcMessageHandler.replyToTextMessage(replyText, statusBarNotification)
    }

    fun updateNotificationState(id: Int, enabled: Boolean) {
        messageHandler.setNotificationBlocked(id, enabled)
        rcMessageHandler.blockNotification(id, enabled)
    }

    fun setSilent(silent: Boolean) {
        mediaHandler.blockNotification(silent)
    }

    fun dismissNotification(id: Int) {
        messageHandler.clearNotifications(id)
        rcMessageHandler.dismissNotification(id)
    }

    fun clearBadge(unreadCount: Int) {
        messageHandler.cancel2(unreadCount)
    }

    fun updateCount(id: Int, type: Int) {
        messageHandler.cancelNotificationOfType(id, type)
    }

    fun stopRinging() {
        voipCallStateHandler.dismissNotification()
    }

    fun stopVoipSession() {
        voipCallHandler.dismissNotification()
    }

    fun cancelRcNotification(id: Long) {
        messageHandler.setTextConversationId(id)
        rcMessageHandler.updateConversationId(id)
    }

    fun clearWaitingRoom() {
        waitingRoomHandler.cancelNotification()
    }

    /**
     * Goes straight to messageHandler, bypassing dispatchMessage and its meeting filter.
     */
    fun postNotification(group: IGroup?, post: IPost?, token: String?, type: ENotificationType?) {
        messageHandler.handleNotification(group, post, token, type)
    }

    /**
     * Starting and stopping ringing for a call both go to voipCallStateHandler.
     */
    fun setActiveCall(call: RCRTCCall) {
        voipCallStateHandler.startRing(call)
    }

    fun endActiveCall() {
        voipCallStateHandler.stopRing()
    }

    companion object {
        private const val TAG = "GlipNotificationHub"

        /**
         * Built on first access; Kotlin's default lazy is synchronized, so concurrent first
         * callers get the same object.
         */
        @JvmStatic
        val instance: GlipNotificationHub by lazy { GlipNotificationHub() }

        /**
         * The renamed getter avoids a JVM signature clash with getLazyInstance() below; both
         * return instance.
         */
        @get:JvmName("lazyInstanceValue")
        val lazyInstance: GlipNotificationHub
            get() = instance

        @JvmStatic
        fun getLazyInstance(): GlipNotificationHub = instance
    }
}
