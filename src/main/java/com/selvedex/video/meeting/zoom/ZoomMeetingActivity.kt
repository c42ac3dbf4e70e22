/*
 * Extends the Zoom SDK meeting screen with app behaviour. For logged-in users it injects back
 * buttons into the layout, and a back press finishes the screen only for them. Entering and
 * leaving the screen are reported to the app event monitor. When the meeting connects, it records
 * analytics and activity tracking and asks MeetingNavigator to notify about and start the incoming
 * video call service. Each onStart checks the audio outputs to choose between the two k0_2 calls.
 */
package com.selvedex.video.meeting.zoom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EAppScreenType
import com.selvedex.foundation.app.ActivityTracker
import com.selvedex.foundation.app.AppUtil
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.widgets.icon.FontIconTextView
import com.belrozo.videobox.AppContext
import com.belrozo.videobox.confapp.ConfMgr
import app.meeting.util.MeetingAnalytics
import us.zoom.androidlib.util.HeadsetUtil
import us.zoom.androidlib.utils.k0_2
import us.zoom.sdk.MeetingActivity

class ZoomMeetingActivity : MeetingActivity() {
    /**
     * Builds the back icon view. Padding is based on the 4dp dimension, with double padding at the
     * end. For example, if that dimension resolves to 8 px, the padding is 8, 8, 16, 8 and the end
     * margin is 8.
     */
    private fun generateBackButton(iconColorRes: Int): FontIconTextView {
        return FontIconTextView(this).apply {
            setText(R.string.icon_back)
            setTextColor(ContextCompat.getColor(this@ZoomMeetingActivity, iconColorRes))

            val padding = resources.getDimensionPixelSize(R.dimen.dimen_4dp)
            setPadding(padding, padding, padding * 2, padding)

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
                marginEnd = padding
            }
        }
    }

    /**
     * Attach back button to Zoom's MeetingActivity
     */
    @SuppressLint("ColorPaletteUsage")
    private fun hackToAttachBackButton() {
        // Each button goes in at index 0 so it comes first in its container. If findViewById finds
        // no such container, that button is simply not attached.
        generateBackButton(R.color.colorNeutralElevation).run {
            setOnClickListener { onClickBtnBack() }
            this@ZoomMeetingActivity.findViewById<ViewGroup>(R.id.viewLeft)?.addView(this, 0)
            contentDescription = getString(R.string.accessibility_back)
        }

        generateBackButton(R.color.colorNeutralF05).run {
            setOnClickListener { onClickBtnBack() }
            this@ZoomMeetingActivity.findViewById<ViewGroup>(R.id.panelTitleLeft)?.addView(this, 0)
        }
    }

    private fun setupProximityScreenOffWakeLock() {
        // When there is no audio object, returns without calling either k0_2 method.
        val audioStatusObj = ConfMgr.getInstance().audioObj ?: return
        val isLoudSpeakerOn = audioStatusObj.loudSpeakerStatus
        val isHeadsetPlugged = HeadsetUtil.getInstance().isWiredHeadsetOn
        val isBluetoothHeadsetPlugged = HeadsetUtil.getInstance().isBluetoothHeadsetOn

        // Turn the proximity screen-off on only when no loudspeaker, headset or bluetooth device is in use.
        if (!isLoudSpeakerOn && !isHeadsetPlugged && !isBluetoothHeadsetPlugged) {
            k0_2.J(AppContext.getGlobalContext())
        } else {
            k0_2.K()
        }
    }

    override fun onClickBtnBack() {
        // Does not call super, so a back press does nothing for users who are not logged in.
        if (CommonProfileInformation.isLoggedIn()) {
            // Turn the proximity screen-off off before leaving the meeting screen.
            k0_2.K()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (CommonProfileInformation.isLoggedIn()) {
            hackToAttachBackButton()
        }

        // Paired with exitScreen in onDestroy, which runs before super.onDestroy.
        AppUtil.getAppEventMonitorManager().enterScreen((EAppScreenType.ACTIVE_MEETING))
    }

    override fun onDestroy() {
        AppUtil.getAppEventMonitorManager().exitScreen((EAppScreenType.ACTIVE_MEETING))
        super.onDestroy()
    }

    override fun onMeetingConnected() {
        super.onMeetingConnected()
        val meeting = ZoomMeetingManager.getMeetingSession()
        // A null session counts as false here, so webinar analytics are skipped.
        if (meeting?.a() == true) {
            MeetingAnalytics.trackWebinarJoin()
        }
        ActivityTracker.track(ActivityTracker.Destination.STOP)
        MeetingNavigator.notifyIncomingVideoCall(this)
        // The call service is started only when a current meeting id is known.
        ZoomMeetingManager.currentMeetingId?.let { conferenceId ->
            MeetingNavigator.startIncomingVideoCallService(this, conferenceId)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the audio outputs are checked again each time the screen
        // becomes visible.
        setupProximityScreenOffWakeLock()
    }
}
