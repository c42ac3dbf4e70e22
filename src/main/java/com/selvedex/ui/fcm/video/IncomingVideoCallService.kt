/*
 * Runs the incoming video call as a foreground service and shows its notification, which comes
 * from the shared FcmNotificationHelper handler. Intents carry an integer action that drives
 * ringing, audio focus, the avatar, a one-minute timeout, accepting the call and dismissing it.
 * parseIntent keeps the meeting id, type and item id in fields, and the accept and dismiss paths
 * read those fields later. The ring id and focus id are created the first time they are needed and
 * reset to -1 on release, so one service instance reuses a single id of each until it is stopped.
 * onDestroy removes the pending timeout and releases the ring, the audio focus and the media
 * session.
 */
package com.selvedex.ui.fcm.video

import android.app.Notification
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.EMeetingType
import com.selvedex.ui.fcm.AvatarLoader
import com.selvedex.ui.fcm.FcmNotificationHelper
import com.selvedex.ui.fcm.message.BaseNotificationService
import com.selvedex.ui.meetings.incoming.IncomingVideoPresenter
import com.selvedex.ui.phone.common.RingtonePlayer
import com.selvedex.ui.utils.MediaSessionHelper
import com.selvedex.uikit.os.AudioFocusManager
import com.selvedex.uikit.os.ScreenOnOffReceiver
import com.selvedex.uikit.thread.UiHandlerProvider
import com.selvedex.uikit.utils.BitmapUtil
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.TelephonyUtil
import com.selvedex.widgets.image.AvatarDrawable
import java.lang.ref.WeakReference

/**
 * The foreground service for Incoming Video Call.
 *
 */
class IncomingVideoCallService : BaseNotificationService() {

    /**
     * Set once in onCreate. When this is null, no notification can be shown, changed or dismissed.
     */
    private var notificationHandler: IncomingCallNotificationHandler? = null

    private var meetingType: VideoMeetingType? = null

    private var meetingId: String? = null

    /**
     * Stays 0 when the intent has no item id extra. It is passed unchanged to the presenter when
     * the call is accepted or dismissed.
     */
    private var itemId = 0L

    /**
     * -1 means no ring id has been created yet. startRing creates one, and stopRing sets the field
     * back to -1.
     */
    private var ringtoneId: Int = -1

    /**
     * -1 means no focus id has been created yet. This works the same way as ringtoneId.
     */
    private var audioFocusId: Int = -1

    private var screenOnOffReceiver: ScreenOnOffReceiver? = null

    private lateinit var mediaSessionCompat: MediaSessionCompat

    private lateinit var incomingVideoPresenter: IncomingVideoPresenter

    /**
     * Posted by scheduleTimeout. If the call is not answered within INVITATION_TIME_OUT, this
     * dismisses the notification.
     */
    private val timeoutRunnable = Runnable {
        dismissCall()
    }

    /**
     * A volume key press only silences the ringtone. It does not reset ringtoneId, so a later
     * stopRing still targets the same ring.
     */
    private class VolumeKeyListener : MediaSessionHelper.VolumeClickListener {
        override fun onVolumeClick() {
            Logger.i(TAG, "onVolumeClick")
            RingtonePlayer.getInstance().silenceRing()
            AudioFocusManager.getInstance().onVolumeKeyPressed()
        }
    }

    private val screenOnOffObserver by lazy {
        object : ScreenOnOffReceiver.OnScreenChangeListener {
            override fun onScreenOn() {
                // Do nothing.
            }

            /**
             * Stops the ring and gives up focus but keeps both ids. A later stopRing or
             * releaseAudioFocus uses the same ids and then clears them.
             */
            override fun onScreenOff() {
                Logger.i(TAG, "Enter")
                RingtonePlayer.getInstance().stopRing(ringtoneId)
                AudioFocusManager.getInstance().abandonFocus(audioFocusId)
            }
        }
    }

    override fun getTag(): String {
        return TAG
    }

    /**
     * Returns notification for foreground service if it exists, otherwise return null.
     */
    @Suppress("DEPRECATION")
    override fun getForegroundNotification(): Notification? {
        // Copies the field into a local so the smart cast to non-null holds.
        val incomingCallNotificationHandler = notificationHandler
        if (incomingCallNotificationHandler == null) {
            Logger.w(TAG, "IncomingCallNotificationHandler is null ")
        } else {
            // Changes the notification object that the handler returns. FLAG_INSISTENT makes the
            // notification sound repeat until it is cancelled or the user opens the notification
            // shade. The method returns null when the handler is missing or has no notification.
            return incomingCallNotificationHandler.getNotification()?.also {
                it.flags = it.flags or Notification.FLAG_INSISTENT
            }
        }

        return null
    }

    override fun onCreate() {
        super.onCreate()
        notificationHandler = FcmNotificationHelper.getInstance().getIncomingCallNotificationHandler()
        incomingVideoPresenter = IncomingVideoPresenter(null)
        screenOnOffReceiver?.addListener(screenOnOffObserver)
        mediaSessionCompat = MediaSessionHelper.createMediaSession(this, listener = VolumeKeyListener())
    }

    override fun onDestroy() {
        Logger.i(TAG, "onDestroy")
        MediaSessionHelper.releaseMediaSession(mediaSessionCompat)
        // Removes any pending timeout so dismissCall cannot run after the service is destroyed.
        UiHandlerProvider.getHandler().removeTask(timeoutRunnable)
        screenOnOffReceiver?.removeListener(screenOnOffObserver)
        stopRing()
        releaseAudioFocus()
        super.onDestroy()
    }

    override fun parseIntent(intent: Intent) {
        // The superclass runs its own parsing first. The meeting fields are then overwritten for
        // each parsed intent.
        super.parseIntent(intent)
        meetingId = intent.getStringExtra(EXTRA_MEETING_ID)
        // The safe cast yields null when the extra is missing or has another type. A null type
        // blocks both accept and dismiss-on-match.
        meetingType = intent.getSerializableExtra(EXTRA_MEETING_TYPE) as? VideoMeetingType
        itemId = intent.getLongExtra(EXTRA_ITEM_ID, 0L)
    }

    override fun handleActionIntent(intent: Intent) {
        // A missing extra gives -1, which matches no action constant, so it falls through to the
        // error log. The action values are matched by number, not by the order they are listed in.
        when (val action = intent.getIntExtra("meeting_action", -1)) {
            ACTION_ACCEPT_CALL -> acceptCall()
            ACTION_LOAD_IMAGE -> loadInviterAvatar(intent)
            // Starting the ring and acquiring focus always happen together, and so do stopping and
            // releasing.
            ACTION_START_RING -> {
                startRing()
                acquireAudioFocus()
            }
            ACTION_STOP_RING -> {
                stopRing()
                releaseAudioFocus()
            }
            ACTION_START_TIMEOUT -> scheduleTimeout()
            ACTION_CANCEL_TIMEOUT -> cancelTimeout()
            ACTION_DISMISS_ON_MEETING_STATUS_CHANGE -> dismissIfMatchingMeeting(
                intent.getStringExtra(EXTRA_MEETING_ID)
            )
            else -> Logger.e(TAG, "Unsupported action: $action")
        }
    }

    private fun dismissIfMatchingMeeting(meetingId: String?) {
        val incomingMeetingId = this.meetingId
        val incomingMeetingType = meetingType?.toMeetingType()

        // Dismisses only when a meeting id and type are stored and the id from the intent matches.
        // A null id from the intent therefore never matches.
        if (incomingMeetingId != null && incomingMeetingType != null && incomingMeetingId == meetingId) {
            incomingVideoPresenter.dismissMeeting(incomingMeetingType, incomingMeetingId, itemId)
            dismissCall()
        }
    }

    private fun cancelTimeout() {
        UiHandlerProvider.getHandler().removeTask(timeoutRunnable)
    }

    private fun scheduleTimeout() {
        UiHandlerProvider.getHandler().postDelayed(timeoutRunnable, INVITATION_TIME_OUT)
    }

    private fun loadInviterAvatar(intent: Intent) {
        // toLongOrNull turns a missing or non-numeric extra into null.
        val inviterId = intent.getStringExtra(EXTRA_INVITER_ID)?.toLongOrNull()
        val headshotVersion = intent.getStringExtra(EXTRA_INVITER_HEADSHOT_VERSION)?.toLongOrNull()
        val avatarUrl = intent.getStringExtra(EXTRA_INVITER_AVATAR_URL)
        val inviterName = intent.getStringExtra(EXTRA_INVITER_NAME)

        // Picks the first source that is available. For example, inviter id "42" with headshot
        // version "v2" gives a null version, so the URL is tried next, and then the name. If none
        // of these are present, the avatar stays unchanged.
        when {
            inviterId != null && headshotVersion != null -> {
                val avatar = incomingVideoPresenter.getCallerHeadshot(
                    inviterId,
                    headshotVersion,
                    192
                )
                loadAvatar(avatar, createAvatarCallback())
            }
            avatarUrl != null -> loadAvatar(avatarUrl, createAvatarCallback())
            inviterName != null -> {
                val avatar = createDefaultAvatar(
                    incomingVideoPresenter.abbreviationString(inviterName).toUpperCase(),
                    incomingVideoPresenter.getHeadshotColor(inviterId ?: 9L)
                )
                showAvatar(avatar)
            }
        }
    }

    private fun createAvatarCallback(): AvatarLoader.Callback {
        return object : AvatarLoader.Callback {
            /**
             * A weak reference keeps a pending load from holding the service. If the service has
             * been collected, the loaded bitmap is dropped.
             */
            private val serviceRef = WeakReference(this@IncomingVideoCallService)
            override fun onAvatarLoaded(avatarBitmap: Bitmap) {
                serviceRef.get()?.showAvatar(avatarBitmap)
            }

            /**
             * On failure, the notification keeps whatever avatar it already had.
             */
            override fun onAvatarLoadFailed() {
                Logger.e(TAG, "onAvatarLoadFailed")
            }
        }
    }

    fun showAvatar(avatarBitmap: Bitmap) {
        notificationHandler?.setAvatar(avatarBitmap)
    }

    private fun loadAvatar(url: String, callback: AvatarLoader.Callback) {
        AvatarLoader.load(url, resources.getDimensionPixelSize(R.dimen.normal_avatar_width), callback)
    }

    private fun createDefaultAvatar(displayName: String, headshotColor: Long): Bitmap {
        // Width is used for both sides, so the bitmap is square.
        val avatarWidth = resources.getDimensionPixelSize(R.dimen.normal_avatar_width)
        val avatarDrawable = AvatarDrawable.Builder()
            .setText(displayName)
            .setHeadshotColor(headshotColor)
            .setTextColor(ContextCompat.getColor(this, R.color.colorPaletteOnBgVI100))
            .setTextSize(resources.getDimensionPixelSize(R.dimen.dimen_12dp))
            .build()
        return BitmapUtil.drawableToBitmap(avatarDrawable, avatarWidth, avatarWidth)
    }

    private fun acceptCall() {
        val incomingMeetingId = meetingId
        val incomingMeetingType = meetingType?.toMeetingType()

        // The presenter is told only when both id and type are known. The notification is
        // dismissed either way.
        if (incomingMeetingId != null && incomingMeetingType != null) {
            incomingVideoPresenter.acceptMeeting(incomingMeetingType, incomingMeetingId, itemId)
        }
        dismissCall()
    }

    private fun startRing() {
        // Reuses the existing id on repeated start actions. The id is created even when ringing is
        // skipped for a native call, so stopRing still has an id to clear.
        if (-1 == ringtoneId) {
            ringtoneId = RingtonePlayer.getInstance().generateRingId()
        }

        if (TelephonyUtil.isInNativeCall(this)) {
            // no ringing when it's in call state.
            Logger.w(TAG, "Ignore ringing during a native call")
            return
        }

        RingtonePlayer.getInstance().startRing(ringtoneId)
    }

    private fun stopRing() {
        RingtonePlayer.getInstance().stopRing(ringtoneId)
        ringtoneId = -1
    }

    private fun acquireAudioFocus() {
        if (-1 == audioFocusId) {
            audioFocusId = AudioFocusManager.getInstance().generateFocusId()
        }

        AudioFocusManager.getInstance().requestFocus(audioFocusId)
    }

    private fun releaseAudioFocus() {
        AudioFocusManager.getInstance().abandonFocus(audioFocusId)
        audioFocusId = -1
    }

    /**
     * As an expression, the when must cover every VideoMeetingType value, so adding a value
     * requires a mapping here. RCM maps to ZOOM.
     */
    private fun VideoMeetingType.toMeetingType(): EMeetingType {
        return when (this) {
            VideoMeetingType.RCM -> EMeetingType.ZOOM
            VideoMeetingType.RCV -> EMeetingType.RCV
        }
    }

    /**
     * Only dismisses the notification through the handler. Ringing and focus are released by the
     * stop action or by onDestroy.
     */
    private fun dismissCall() {
        notificationHandler?.dismiss()
    }

    companion object {
        private const val TAG = "IncomingVideoCallService"

        // Actions.
        // Accept the meeting call
        const val ACTION_ACCEPT_CALL = 0

        // Load Image
        const val ACTION_LOAD_IMAGE = 3

        // Start to ring
        const val ACTION_START_RING = 1

        // Stop to ring
        const val ACTION_STOP_RING = 2

        // Start meeting invitation timeout
        const val ACTION_START_TIMEOUT = 4

        // Cancel meeting invitation timeout
        const val ACTION_CANCEL_TIMEOUT = 5

        // Dismiss the incoming video call if it's in the same meeting
        const val ACTION_DISMISS_ON_MEETING_STATUS_CHANGE = 6

        /**
         * Intent extra keys. The same meeting id key is also read by the dismiss-on-status-change
         * action.
         */
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_MEETING_TYPE = "meeting_type"

        // Inviter id.
        const val EXTRA_INVITER_ID = "inviter_id"

        // Inviter name.
        const val EXTRA_INVITER_NAME = "inviter_name"

        // Head shot version.
        const val EXTRA_INVITER_HEADSHOT_VERSION = "inviter_headshot_version"

        // Avatar Url.
        const val EXTRA_INVITER_AVATAR_URL = "inviter_avatar_url"

        /**
         * Read as a long, with 0 as the default.
         */
        const val EXTRA_ITEM_ID = "item_id"

        // Invitation timeout.
        const val INVITATION_TIME_OUT = 60 * 1000L
    }
}
