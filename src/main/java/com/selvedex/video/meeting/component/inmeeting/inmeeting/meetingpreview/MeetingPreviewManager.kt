/*
 * Runs a floating meeting preview as a service while the user is away from the meeting screens,
 * and gates it on the system overlay permission. One process-wide isStarted flag makes start and
 * stop idempotent. Start is skipped when the flag is already set, or when the top activity is the
 * waiting room, active meeting, password or transition screen, and the service is launched only if
 * overlays can be drawn. checkFloatingPermission asks for that permission with a dialog, but only
 * during an active meeting or waiting room. previewSize is shared state that persists until
 * resetPreviewSize restores 1f by 1f.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget.FloatingView
import com.selvedex.video.meeting.component.premeeting.join.MeetingPasswordActivity
import com.selvedex.video.meeting.rcv.inmeeting.breakoutroom.MeetingTransitionActivity
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomActivity

object MeetingPreviewManager {

    private const val TAG = "MeetingPreviews"
    /**
     * The caller's activity receives the overlay settings result in onActivityResult under this
     * code, because checkFloatingPermission itself reports nothing after sending the user to
     * settings.
     */
    const val OVERLAY_PERMISSION_REQUEST_CODE = 100
    private const val DEFAULT_WIDTH = 1f
    private const val DEFAULT_HEIGHT = 1f
    /**
     * Records whether this object started the service. setStarted lets callers correct it without
     * starting or stopping anything.
     */
    private var isStarted = false

    var previewSize = FloatingView.FloatingPosition(DEFAULT_WIDTH, DEFAULT_HEIGHT)

    fun resetPreviewSize() {
        previewSize = FloatingView.FloatingPosition(DEFAULT_WIDTH, DEFAULT_HEIGHT)
    }

    fun setStarted(started: Boolean) {
        isStarted = started
    }

    fun startMeetingPreviewOutOfMeetingRoom(context: Context, isE2ee: Boolean = false) {
        if (isStarted) {
            Logger2.info(TAG, "(MeetingPreviews.kt:78) startMeetingPreviewOutOfMeetingRoom " +
                    "The meeting preview is already started.")
            return
        }
        // The preview is only meant for screens outside the meeting flow, so any of these four
        // activities on top blocks the start.
        val topActivity = ApplicationState.getInstance().getTopActivity()
        if (topActivity is WaitingRoomActivity ||
                topActivity is ActiveMeetingActivity ||
                topActivity is MeetingPasswordActivity ||
                topActivity is MeetingTransitionActivity) {
            Logger2.info(TAG, "(MeetingPreviews.kt:87) startMeetingPreviewOutOfMeetingRoom " +
                    "The meeting preview should not show in waiting room and active meeting room.")
            return
        }
        // Without overlay permission nothing happens and isStarted stays false, so a later call
        // can retry.
        if (canDrawOverlays(context)) {
            val intent = Intent(context, MeetingPreviewService::class.java)
            intent.putExtra("EXTRA_IS_E2EE", isE2ee)
            context.startService(intent)
            // The flag is set only after startService, so a blocked or skipped start never marks
            // the preview as running.
            isStarted = true
        }
    }

    fun stopMeetingPreview(context: Context) {
        // If the flag is false the service is left alone, even if it was started elsewhere without
        // setStarted(true).
        if (!isStarted) {
            return
        }

        // Stop service
        context.stopService(Intent(context, MeetingPreviewService::class.java))

        isStarted = false
    }

    /**
     * Check if app can draw over other applications
     *
     * @param context the Context
     * @return true if allowed to draw overlays on Android O or later
     */
    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean {
        // Below Android O this always returns false, so the preview never starts there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                Settings.canDrawOverlays(context)
    }

    /**
     * Check the overlay permission, asking for it with a dialog if it is not granted
     *
     * @param context   Current activity
     * @param onDenied  Called when the permission is not available or the dialog is dismissed
     * @param onGranted Called on permission granted
     */
    fun checkFloatingPermission(context: Activity, onDenied: (() -> Unit)?, onGranted: (() -> Unit)?) {
        // When the preview is already running, the permission is treated as granted without
        // checking the system setting.
        if (isStarted) {
            onGranted?.invoke()
            Logger2.info(TAG, "(MeetingPreviews.kt:39) checkFloatingPermission " +
                    "The meeting preview is already started.")
            return
        }
        val isInMeeting = RcvMeetingsManager.getInstance().isActiveMeetingInProgress()
        val isInWaitingRoom = RcvMeetingsManager.getInstance().isInWaitingRoomState()

        // Below Android O, or when no meeting or waiting room is active, onDenied is called and no
        // dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (isInMeeting || isInWaitingRoom)) {
            if (Settings.canDrawOverlays(context)) {
                onGranted?.invoke()
            } else {
                // Only the negative button calls onDenied. Closing the dialog any other way calls
                // neither callback.
                AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.grant_window_permission_msg, context.getString(R
                            .string.full_app_name)))
                        .setNegativeButton(R.string.dismiss) { dialog, which ->
                            onDenied?.let {
                                it.invoke()
                            }
                        }
                        .setPositiveButton(R.string.allow) { dialog, which ->
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:${context.packageName}"))
                            // Neither callback runs here. The outcome arrives later in the
                            // activity's onActivityResult with OVERLAY_PERMISSION_REQUEST_CODE.
                            context.startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE)
                        }
                        .show()
            }
        } else {
            onDenied?.let {
                it.invoke()
            }
        }
    }
}
