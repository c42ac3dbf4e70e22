/*
 * Reacts to integer meeting_action codes carried in intents by ringing, holding a screen lock,
 * loading the inviter's avatar, rejecting or answering the meeting, or resetting the shared video
 * notification handler. setMeetingInfo stores the meeting id, type and item id. Rejecting and
 * dismissing for a meeting read those fields, and the presenter is picked from meetingType on its
 * first use, so setMeetingInfo should run before them. startObserving registers the screen
 * listener and creates a media session, and onDestroy undoes that and releases any ring token and
 * screen lock. ringtoneId and screenLockId hold -1 whenever nothing is held.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.ringtone.CallRingToneManager
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.common.utils.CallMediaSessionUtil
import com.selvedex.common.utils.DoNotDisturbUtils
import com.selvedex.core.common.EMeetingType
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.NotificationHeadshotLoader
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.os.ScreenLockManager
import com.selvedex.uikit.os.ScreenOnOffObservable
import com.selvedex.uikit.utils.BitmapUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.getEnumExtra
import com.selvedex.video.meeting.component.incoming.IncomingCallPresenter
import com.selvedex.video.meeting.component.incoming.IncomingCallPresenterImpl
import com.selvedex.widgets.image.AvatarTextDrawable
import app.meeting.incoming.IncomingCallUiAdapter
import call.launcher.PhoneUtil
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * EventHandler triggered by extra of notification
 */
internal class IncomingVideoEventHandler(context: Context) {

    companion object {

        private const val TAG = "incomingVideoEventHandler"
    }

    private val controller: Lazy<IncomingVideoNotificationHandler>

    /**
     * Picked once, on first access, from the meetingType stored at that moment. RCM gets
     * IncomingCallPresenterImpl, and RCV or a null type gets IncomingCallUiAdapter; a later
     * setMeetingInfo does not replace it.
     */
    private val incomingComponent: Lazy<IncomingCallPresenter>

    /**
     * One instance is kept so that cancelCallback can remove exactly the runnable that
     * scheduleDismiss posted.
     */
    private val dismissRunnable: Runnable

    private val context: Context

    private var screenLockId: Int

    private val screenObservable: Lazy<ScreenOnOffObservable>

    private val screenListener: ScreenOnOffObservable.ScreenStateObserver

    private var ringtoneId: Int

    private var mediaSession: MediaSessionCompat? = null

    private var meetingId: String? = null
    private var meetingType: MeetingType? = null
    private var itemId: Long = 0

    init {
        this.controller = lazy { GlipNotificationHub.getLazyInstance().videoHandler }
        this.incomingComponent = lazy<IncomingCallPresenter> { if (meetingType == MeetingType.RCM) IncomingCallPresenterImpl(null) else IncomingCallUiAdapter(null) }
        this.dismissRunnable = Runnable { dismiss() }
        this.screenLockId = -1
        // Stays lazy because getContext() reads context, which is assigned only at the end of this
        // block.
        this.screenObservable = lazy { ScreenOnOffObservable(getContext()) }
        this.screenListener = ScreenStateListener()
        this.ringtoneId = -1
        mediaSession = null
        this.context = context
    }

    private fun getIncomingComponent() = incomingComponent.value

    private fun getController() = controller.value

    private fun getScreenObservable() = screenObservable.value

    /**
     * The lock is created only once and its id is reused; acquire runs on every call, including
     * repeated start requests.
     */
    private fun acquireScreenLock() {
        if (screenLockId == -1) {
            screenLockId = ScreenLockManager.getInstance().createLock()
        }
        ScreenLockManager.getInstance().acquire(screenLockId)
    }

    /**
     * Resetting to -1 makes the next playRingtone generate a fresh token.
     */
    private fun stopRingtone() {
        CallRingToneManager.instance.stopRing(ringtoneId)
        ringtoneId = -1
    }

    private fun releaseScreenLock() {
        ScreenLockManager.getInstance().release(screenLockId)
        screenLockId = -1
    }

    /**
     * Sources are tried in order: id plus headshot version, then URL, then initials from the name;
     * with none of them nothing is shown. For example, inviter_id "42" and version "7" request
     * getCallerHeadshot2(42, 7, 192). A non-numeric id parses to null and falls through to the
     * URL.
     */
    private fun showInviterAvatar(intent: Intent) {
        val inviterId = intent.getStringExtra("inviter_id")?.toLongOrNull()
        val headshotVersion = intent.getStringExtra("inviter_headshot_version")?.toLongOrNull()
        val headshotUrl = intent.getStringExtra("inviter_avatar_url")
        val name = intent.getStringExtra("inviter_name")

        if (inviterId != null && headshotVersion != null) {
            loadAvatar(getIncomingComponent().getCallerHeadshot2(inviterId, headshotVersion, 192), createAvatarCallback())
        } else if (headshotUrl != null) {
            loadAvatar(headshotUrl, createAvatarCallback())
        } else if (name != null) {
            val abbreviatedName = getIncomingComponent().abbreviateName(name).uppercase(Locale.getDefault())
            // With no parsable inviter id, the initials colour is derived from the fixed id 9.
            setAvatar(createAvatarBitmap(abbreviatedName, getIncomingComponent().getHeadshotColor2(inviterId ?: 9L)))
        }
    }

    /**
     * This nested class holds no reference to the handler, so it stops every ring through
     * forceStopRing, not just this handler's token.
     */
    private class ScreenStateListener : ScreenOnOffObservable.ScreenStateObserver {

        override fun onScreenOn() {
        }

        override fun onScreenOff() {
            Logger2.debug(TAG, "(IncomingVideoEventHandler.kt:62) onScreenOff onScreenOff")
            CallRingToneManager.instance.forceStopRing()
            ScreenLockManager.getInstance().dismissLockScreen()
        }
    }

    private fun createAvatarCallback(): NotificationHeadshotLoader.AvatarLoadListener {
        return object : NotificationHeadshotLoader.AvatarLoadListener {

            /**
             * A weak reference lets the handler be collected while a load is pending; the bitmap
             * is then dropped instead of being set.
             */
            private val handlerRef = WeakReference(this@IncomingVideoEventHandler)

            override fun onLoaded(avatar: Bitmap) {
                handlerRef.get()?.setAvatar(avatar)
            }

            override fun onError() {
                Logger2.warn(TAG, "(IncomingVideoEventHandler.kt:184) onAvatarLoadFailed Enter")
            }
        }
    }

    private fun createAvatarBitmap(name: String, id: Long): Bitmap {
        val size = context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width)
        val drawable = AvatarTextDrawable.Builder().setText(name)
                .setTextColor(AvatarColorPalette.getColor2(context, id))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.colorNeutralF01))
                .setTextSize(context.resources.getDimensionPixelSize(R.dimen.dimen_12dp)).build()
        // The !! throws NullPointerException if drawableToBitmap returns null.
        return BitmapUtils.drawableToBitmap(drawable, size, size)!!
    }

    /**
     * Answers only when the stored id equals the one in the intent and the type is known.
     * Otherwise nothing happens, not even a reset, so another meeting's notification is left
     * alone.
     */
    private fun dismissForMeeting(meetingId: String?) {
        val id = this@IncomingVideoEventHandler.meetingId
        val type = meetingType?.toEMeetingType()
        // Don't dismiss if the new meeting is different from current meeting
        if (id != null && type != null && id == meetingId) {
            getIncomingComponent().answerMeeting2(id, itemId)
            getController().reset()
        }
    }

    private fun dismiss() {
        getController().reset()
    }

    private fun loadAvatar(url: String, callback: NotificationHeadshotLoader.AvatarLoadListener) {
        NotificationHeadshotLoader.loadHeadshot(url, context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width), callback)
    }

    private fun setupMediaSession() {
        // The session callback is empty; only volume key presses are handled, and they silence
        // ringing and dismiss the lock screen.
        mediaSession = CallMediaSessionUtil.createMediaSession(context, object : MediaSessionCompat.Callback() {
        }, object : CallMediaSessionUtil.VolumeAdjustCallback {
            override fun onVolumeAdjusted() {
                Logger2.debug(TAG,
                        "(IncomingVideoEventHandler.kt:82) onVolumeClick Enter")
                CallRingToneManager.instance.forceStopRing()
                ScreenLockManager.getInstance().dismissLockScreen()
            }
        })
    }

    /**
     * The reject request is sent only when the meeting info is known, but the controller is reset
     * in every case.
     */
    private fun rejectCall() {
        val id = this@IncomingVideoEventHandler.meetingId
        val type = meetingType?.toEMeetingType()
        if (id != null && type != null) {
            getIncomingComponent().rejectMeeting2(id, itemId)
        }
        getController().reset()
    }

    private fun playRingtone() {
        // The token is generated before the check below, so it is kept even when ringing is
        // skipped.
        if (ringtoneId == -1) {
            ringtoneId = CallRingToneManager.instance.generateToken()
        }
        // When PhoneUtil.canPlaceCall returns true, the ring does not start.
        if (PhoneUtil.canPlaceCall(context)) {
            Logger2.info(TAG, "(IncomingVideoEventHandler.kt:235) startRing Ignore ringing during a native call")
            return
        }
        CallRingToneManager.instance.startRing(ringtoneId)
    }

    private fun MeetingType.toEMeetingType() = when (this) {
        MeetingType.RCM -> EMeetingType.ZOOM
        MeetingType.RCV -> EMeetingType.RCV
    }

    /**
     * Codes: 0 reject, 1 start ring, 2 stop ring, 3 show avatar, 4 schedule dismiss, 5 cancel
     * dismiss, 6 dismiss for a matching meeting. A missing extra reads as -1 and, like any other
     * unknown value, is only logged.
     */
    internal fun handleActionIntent(intent: Intent) {
        val type = intent.getIntExtra("meeting_action", -1)
        when (type) {
            3 -> showInviterAvatar(intent)
            4 -> scheduleDismiss()
            6 -> dismissForMeeting(intent.getStringExtra("meeting_id"))
            1 -> startIncomingRing()
            2 -> stopIncomingRing()
            5 -> cancelDismiss()
            0 -> rejectCall()
            else -> {
                val msg = "Unsupported action: $type"
                Logger2.warn(TAG, "(IncomingVideoEventHandler.kt:119) handleActionIntent $msg")
            }
        }
    }

    /**
     * Missing extras become null for the id and type and 0 for itemId.
     */
    internal fun setMeetingInfo(intent: Intent) {
        meetingId = intent.getStringExtra("meeting_id")
        meetingType = intent.getEnumExtra(MeetingType::class.java, "meeting_type")
        itemId = intent.getLongExtra("item_id", 0)
    }

    /**
     * Packs the message fields into an intent so that showInviterAvatar parses them in the same
     * way as action-intent extras.
     */
    internal fun handleInviteMessage(message: IncomingVideoMessage) {
        val intent = Intent()
        intent.putExtra("inviter_id", message.inviterId)
        intent.putExtra("inviter_headshot_version", message.inviterHeadshotVersion)
        intent.putExtra("inviter_avatar_url", message.inviterHeadshotUrl)
        intent.putExtra("inviter_name", message.displayName)
        intent.putExtra("meeting_action", 3)
        showInviterAvatar(intent)
    }

    internal fun startObserving() {
        getScreenObservable().registerObserver(screenListener)
        // The media session is created on the main thread, while observer registration happens on
        // the calling thread.
        MainThreadExecutor.instance.execute { setupMediaSession() }
    }

    internal fun stopIncomingRing() {
        stopRingtone()
        releaseScreenLock()
    }

    internal fun setAvatar(avatar: Bitmap) {
        getController().setAvatarBitmap(avatar)
    }

    internal fun cancelDismiss() {
        MainThreadExecutor.instance.cancelCallback(dismissRunnable)
    }

    internal fun getContext() = context

    /**
     * Releases everything startObserving and startIncomingRing set up, and also cancels any
     * pending dismiss.
     */
    internal fun onDestroy() {
        Logger2.debug(TAG, "(IncomingVideoEventHandler.kt:91) onDestroy onDestroy")
        CallMediaSessionUtil.releaseMediaSession(mediaSession)
        MainThreadExecutor.instance.cancelCallback(dismissRunnable)
        getScreenObservable().unregisterObserver(screenListener)
        stopRingtone()
        releaseScreenLock()
    }

    internal fun scheduleDismiss() {
        // Fires dismiss after 60 × 1000 = 60000 ms unless cancelDismiss or onDestroy removes it
        // first.
        MainThreadExecutor.instance.postDelayed(dismissRunnable, (60 * 1000).toLong())
    }

    internal fun startIncomingRing() {
        // When DoNotDisturbUtils disallows the call, no ringtone plays and no screen lock is
        // taken.
        if (DoNotDisturbUtils.isCallAllowed(context)) {
            playRingtone()
            acquireScreenLock()
        }
    }

    fun getForegroundNotification(): Notification? {
        return getController().getNotification2()?.apply {
            // FLAG_INSISTENT makes the notification sound repeat until the notification is
            // cancelled or the notification shade is opened. The flag is set on the object the
            // controller returned.
            flags = flags or Notification.FLAG_INSISTENT
        }
    }
}
