package com.selvedex.video.meeting.component.incoming

import app.meeting.util.MeetingAnalytics
import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.attofficeathand.android.R
import com.selvedex.common.ringtone.CallRingToneManager
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.thirdparty.pendo.PendoSdk
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.video.MeetingType
import com.selvedex.foundation.fcm.video.VideoAction2
import com.selvedex.uikit.base.activity.BaseUnlockScreenActivity
import com.selvedex.uikit.os.VibrateManager
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.RcMeetingEmbeddedAction
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.text.MarqueeTextView
import app.binding.ActiveCallBinding
import app.meeting.incoming.IncomingCallUiAdapter

class IncomingVideoActivity : BaseUnlockScreenActivity(), IncomingCallView {
    /**
     * The presenter kind is chosen on first access from meetingType, so it must not be touched
     * before parseIncomingIntent sets it. Lazy fixes the choice, so a later onNewIntent with another type
     * keeps the first presenter.
     */
    private val presenter: IncomingCallPresenter by lazy {
        if (meetingType == MeetingType.RCM) {
            IncomingCallPresenterImpl(this)
        } else {
            IncomingCallUiAdapter(this)
        }
    }

    private var audioOnly: Boolean = false
    private var dialog: AlertDialog? = null
    private var nativeCallEnded: Boolean = false
    private var binding: ActiveCallBinding? = null
    private var meetingId: String? = null
    private var meetingType: MeetingType? = null
    private var meetingPassword: String? = null

    private var groupId: String? = null
    private var meetingName: String? = null
    private var invitedByGlip: Boolean = false
    private var itemId: Long? = null
    private var joinUrl: String? = null

    private val titleView: MarqueeTextView?
        get() = binding?.nameView
    private val subtitleView: TextView?
        get() = binding?.tipsText
    private val voiceCallButton: FontIconButton?
        get() = binding?.voiceCallButton
    private val videoCallButton: FontIconButton?
        get() = binding?.videoCallButton
    private val endCallButton: FontIconButton?
        get() = binding?.endCallButton
    private val avatarView: AvatarView?
        get() = binding?.avatarView

    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.videoCallButton -> {
                audioOnly = false
                joinMeeting()
                MeetingAnalytics.trackIncomingVideo("accept(video)")
            }
            R.id.voiceCallButton -> {
                audioOnly = true
                joinMeeting()
                MeetingAnalytics.trackIncomingVideo("accept(audio only)")
            }
            R.id.endCallButton -> {
                // Reports the rejection to the presenter before closing; nothing is sent unless
                // meetingId and meetingType are both set.
                requestJoinPermission()
                endIncomingCall()
                PendoSdk.onSurveyHidden()
                MeetingAnalytics.trackIncomingVideo("decline")
            }
        }
    }

    private val nativeCallEndReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Joins only after the user chose to end the native call here (nativeCallEnded)
                // and no native call is still running. The flag is cleared so one broadcast joins
                // once.
                if (intent != null &&
                    "ACTION_NATIVE_CALL_END" == intent.action &&
                    nativeCallEnded &&
                    !DeviceUtils.isNativeCallInProgress(this@IncomingVideoActivity)
                ) {
                    joinMeeting()
                    nativeCallEnded = false
                }
            }
        }
    }

    private val videoStopReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null && VideoAction2.VIDEO_STOP.name == intent.action) {
                    endIncomingCall()
                }
            }
        }
    }

    /**
     * Unanswered calls close after TIMEOUT_MS (60 * 1000 = 60,000 ms, one minute).
     */
    private val timeoutRunnable = Runnable { endIncomingCall() }

    private var pendingAction: MeetingActions? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ResourceUtils.isTablet(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.incoming_video_activity)
        binding = ActiveCallBinding.bind(contentView)

        videoCallButton?.setOnClickListener(clickListener)
        voiceCallButton?.setOnClickListener(clickListener)
        endCallButton?.setOnClickListener(clickListener)

        // Runs before the receivers are registered, so a VIDEO_STOP extra in the launch intent
        // closes the screen without a broadcast.
        parseIncomingIntent(intent)

        LocalBroadcastManager.getInstance(this).apply {
            registerReceiver(nativeCallEndReceiver, IntentFilter("ACTION_NATIVE_CALL_END"))
            registerReceiver(videoStopReceiver, IntentFilter(VideoAction2.VIDEO_STOP.name))
        }

        // The timeout is posted on a view, so it is never scheduled if the binding has no
        // videoCallButton. onDestroy removes it from the same view.
        videoCallButton?.postDelayed(timeoutRunnable, TIMEOUT_MS)

        PendoSdk.onSurveyWillShow()
    }

    override fun onDestroy() {
        videoCallButton?.removeCallbacks(timeoutRunnable)
        LocalBroadcastManager.getInstance(this).apply {
            unregisterReceiver(videoStopReceiver)
            unregisterReceiver(nativeCallEndReceiver)
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Volume keys only silence the ring and vibration. Returning true consumes the key, so
            // the volume itself is not changed.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                CallRingToneManager.instance.forceStopRing()
                VibrateManager.instance.stopVibrate()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        parseIncomingIntent(intent)
    }

    private fun parseIncomingIntent(intent: Intent?): Intent? {
        intent ?: return null
        Logger2.info(TAG, "Intent: $intent")
        // Parses the action extra with enum valueOf, so an unknown name throws instead of yielding
        // null. A stop action ends the call and leaves all other fields untouched.
        if (VideoAction2.VIDEO_STOP == intent.getStringExtra(EXTRA_VIDEO_ACTION)?.let { VideoAction2.valueOf(it) }) {
            endIncomingCall()
        } else {
            meetingId = intent.getStringExtra(EXTRA_MEETING_ID)
            meetingType = intent.getStringExtra(EXTRA_MEETING_TYPE)?.let { MeetingType.valueOf(it) }
            groupId = intent.getStringExtra(EXTRA_GROUP_ID)
            meetingName = intent.getStringExtra(EXTRA_MEETING_NAME)
            invitedByGlip = intent.getBooleanExtra(EXTRA_INVITE_BY_GLIP, false)
            // A missing extra gives 0, so itemId is never null once an intent has been parsed.
            itemId = intent.getLongExtra(EXTRA_ITEM_ID, 0)
            joinUrl = intent.getStringExtra(EXTRA_JOIN_URL)

            meetingPassword = intent.getStringExtra(EXTRA_MEETING_MASKED_PASSWORD)
            // For RCM the password taken from joinUrl replaces the masked-password extra. With no
            // joinUrl the extra is kept.
            if (meetingType == MeetingType.RCM) {
                joinUrl?.let {
                    meetingPassword = MeetingCommonUtils.getMeetingPasswordFromLink(it)
                }
            }

            initialize(intent)
        }
        return intent
    }

    private fun initialize(intent: Intent) {
        titleView?.text = meetingName
        if (invitedByGlip) {
            subtitleView?.setText(R.string.invites_you_to_join_a_meeting)
        } else {
            subtitleView?.setText(R.string.incoming_video_call)
        }

        val inviterAvatarUrl = intent.getStringExtra(EXTRA_INVITER_AVATAR_URL)
        // A headshot version or inviter id that is not a number becomes null instead of throwing.
        val inviterHeadshotVersion = intent.getStringExtra(EXTRA_INVITER_HEADSHOT_VERSION)?.toLongOrNull()
        val inviterId = intent.getStringExtra(EXTRA_INVITER_ID)?.toLongOrNull()
        val inviterName = intent.getStringExtra(EXTRA_INVITER_NAME)
        presenter.updateCallerAvatar(
            inviterAvatarUrl,
            inviterHeadshotVersion,
            inviterId,
            inviterName ?: meetingName
        )

        Logger2.info(TAG, "MeetingAction: ${intent.getIntExtra(EXTRA_MEETING_ACTION, -1)}")
        // The voice action joins audio-only and the end action declines, both through the normal
        // click path. Any other value, including a missing extra (-1), only dismisses the
        // notification.
        when (intent.getIntExtra(EXTRA_MEETING_ACTION, -1)) {
            MEETING_ACTION_VOICE_CALL -> voiceCallButton?.performClick()
            MEETING_ACTION_END_CALL -> endCallButton?.performClick()
            else -> GlipNotificationHub.instance.videoHandler.reset()
        }
        // Removed so a later parse of this same Intent object does not repeat the automatic click.
        intent.removeExtra(EXTRA_MEETING_ACTION)
    }

    private fun joinMeeting() {
        Logger2.info(TAG, "Enter")
        // Ring and vibration stop before any branch, including when joining is blocked by a native
        // call.
        CallRingToneManager.instance.forceStopRing()
        VibrateManager.instance.stopVibrate()

        // While a native call is active the join is deferred. It resumes from
        // nativeCallEndReceiver only if endNativeCall sets nativeCallEnded.
        if (DeviceUtils.isNativeCallInProgress(this)) {
            GlipNotificationHub.instance.videoHandler.reset()
            endNativeCall()
        } else if (AppUtil.checkAppPermissionsWithListener(this, DialogInterface.OnDismissListener {
                endIncomingCall()
            })
        ) {
            safeLet(meetingId, meetingType) { meetingId, meetingType ->
                if (meetingType == MeetingType.RCV) {
                    connectMeeting(meetingId, meetingPassword)
                } else {
                    // On a locked device the join waits for UnLockKeyguardActivity. Request code 0
                    // and the "meeting_password" key must match onActivityResult.
                    if (isKeyguardLocked()) {
                        startActivityForResult(
                            Intent(
                                this@IncomingVideoActivity,
                                UnLockKeyguardActivity::class.java
                            ).apply {
                                putExtra(EXTRA_MEETING_ID, meetingId)
                                putExtra(
                                    "meeting_password",
                                    meetingPassword
                                )
                            },
                            0
                        )
                    } else {
                        startJoin(meetingId, meetingPassword)
                    }
                }
            }
        }
    }

    private fun startJoin(meetingId: String, meetingPassword: String?) {
        // Kept in a field so the action stays referenced while the join is in progress.
        pendingAction = JoinMeetingAction(
            meetingId,
            meetingPassword
        ).apply {
            // Option 1 requests audio only, 0 a normal join.
            joinMeeting(
                CommonProfileInformation.getUserDisplayName(),
                options = MeetingOptions(if (audioOnly) 1 else 0)
            )
        }
    }

    private fun connectMeeting(meetingId: String, meetingPassword: String?) {
        val connectOption =
            if (audioOnly) EVideoConnectOption.DONOT_CONNECT else EVideoConnectOption.CONNECT
        // Audio always connects; video is skipped when audioOnly. The call is reported answered
        // and the screen closed only if entering the room succeeds, otherwise the incoming screen
        // stays.
        if (MeetingNavigator.enterEmbeddedMeetingRoom(
                this@IncomingVideoActivity,
                RcvModel(
                    com.selvedex.video.meeting.component.inmeeting.model.MeetingType.JoinMeeting,
                    meetingId,
                    passcode = meetingPassword,
                    displayName = CommonProfileInformation.getUserDisplayName(),
                    meetingUrl = joinUrl,
                    recordId = itemId,
                    audioOption = EAudioConnectOption.CONNECT,
                    videoOption = connectOption
                )
            )
        ) {
            presenter.answerMeeting2(meetingId, itemId ?: 0L)
            endIncomingCall()
        }
    }

    private fun requestJoinPermission() {
        safeLet(meetingId, meetingType) { meetingId, _ ->
            presenter.rejectMeeting2(meetingId, itemId ?: 0L)
        }
    }

    /**
     * Reached from the timeout, stop broadcasts, permission cancel, decline and successful joins,
     * so finish is guarded against repeated calls. The dialog is dismissed first so no window
     * outlives the activity.
     */
    fun endIncomingCall() {
        dialog?.dismiss()
        GlipNotificationHub.instance.videoHandler.stopIncomingVideo()
        if (!isFinishing && !isDestroyed) {
            finish()
        }
    }

    /**
     * Treated as unlocked when the keyguard service is unavailable.
     */
    private fun isKeyguardLocked() =
        (getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isKeyguardLocked ?: false

    override fun showCallerAvatar(avatarUrl: String, abbreviationName: String, headShotVersion: Long?) {
        avatarView?.setAvatarImage(
            AvatarType.INDIVIDUAL_AVATAR,
            avatarUrl,
            abbreviationName,
            AvatarColorPalette.getColor2(avatarView?.context, headShotVersion ?: DEFAULT_HEADSHOT_VERSION)
        )
    }

    /**
     * Back is ignored; the screen leaves only by answer, decline, timeout or a stop action.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            data.extras?.let {
                val meetingId = it.getString(EXTRA_MEETING_ID)
                val meetingPassword = it.getString("meeting_password")
                // A missing or empty meeting id leaves the incoming screen open with no join.
                if (!meetingId.isNullOrEmpty()) {
                    startJoin(meetingId, meetingPassword)
                }
            }
        }
    }

    private inner class JoinMeetingAction(
        private val meetingId: String,
        meetingPassword: String?
    ) : RcMeetingEmbeddedAction(
        activity = this@IncomingVideoActivity,
        joinMeetingId = meetingId,
        meetingPassword = meetingPassword,
        null
    ) {
        /**
         * Even on a join error the call is reported answered and the screen closes, so it does not
         * keep ringing.
         */
        override fun showMeetingError() {
            super.showMeetingError()
            presenter.answerMeeting2(meetingId, itemId ?: 0L)
            endIncomingCall()
        }
    }

    private fun endNativeCall() {
        // From O_MR1 the dialog only informs. nativeCallEnded is never set on this path, so no
        // automatic join follows when the user ends the native call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            dialog = AlertDialog.Builder(this)
                .setTitle(R.string.answer_video_call)
                .setMessage(R.string.incoming_video_conflict_native_call_message)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .setOnDismissListener { dialog = null }
                .show()
        } else {
            dialog = AlertDialog.Builder(this)
                .setTitle(R.string.answer_video_call)
                .setMessage(R.string.incoming_video_end_native_call_message)
                .setPositiveButton(R.string.end_and_answer) { _, _ ->
                    try {
                        if (DeviceUtils.endCall(this@IncomingVideoActivity)) {
                            // Set only on success; the receiver then joins once
                            // ACTION_NATIVE_CALL_END arrives and no native call remains.
                            nativeCallEnded = true
                        } else {
                            Logger2.info(TAG, "Failed to end native call : iTelephony.endCall() return false.")
                        }
                    } catch (ex: Throwable) {
                        Logger2.error(TAG, "Failed to end native call.", ex)
                    } finally {
                        // Runs after a false result and after an exception alike, so every failure
                        // shows the warning.
                        if (!nativeCallEnded) {
                            ToastUtils.showWarningToast(this, R.string.cannot_end_call)
                        }
                    }
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setOnDismissListener { dialog = null }
                .show()
        }
    }

    companion object {
        private const val TAG = "IncomingVideo"
        const val TIMEOUT_MS: Long = 60 * 1000

        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_MEETING_TYPE = "meeting_type"
        const val EXTRA_VIDEO_ACTION = "video_action"
        const val EXTRA_MEETING_NAME = "meeting_name"
        const val EXTRA_INVITER_ID = "inviter_id"
        const val EXTRA_INVITER_NAME = "inviter_name"
        const val EXTRA_INVITER_HEADSHOT_VERSION = "inviter_headshot_version"
        const val EXTRA_INVITER_AVATAR_URL = "inviter_avatar_url"
        const val EXTRA_GROUP_ID = "group_id"
        const val EXTRA_INVITE_BY_GLIP = "invite_by_glip"
        const val EXTRA_ITEM_ID = "item_id"
        const val EXTRA_JOIN_URL = "join_url"
        const val EXTRA_MEETING_MASKED_PASSWORD = "meeting_masked_password"
        const val EXTRA_BUNDLE = "extra_bundle"
        const val EXTRA_MEETING_ACTION = "meeting_action"

        const val MEETING_ACTION_END_CALL = 0
        const val MEETING_ACTION_VOICE_CALL = 1
        const val DEFAULT_HEADSHOT_VERSION = 9L
        const val DEFAULT_MEETING_ACTION = MEETING_ACTION_END_CALL
    }
}
