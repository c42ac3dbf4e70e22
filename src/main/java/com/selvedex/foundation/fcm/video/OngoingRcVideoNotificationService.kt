/*
 * Keeps the ongoing notification for an RCV meeting run by RcvMeetingsManager, mutes or unmutes
 * local audio from notification actions, and leaves the meeting when the task is removed. On
 * creation it builds an active meeting UI controller for the current meeting id and registers a
 * participant delegate on the local participant. That delegate posts a PSTN notification while the
 * app is in the background, and pstnActive carries the last PSTN state between its callbacks.
 */
package com.selvedex.foundation.fcm.video

import android.app.Notification
import android.content.Intent
import com.selvedex.common.utils.BubbleIntentUtils
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.message.BaseNotificationService
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import pstn.PstnNotificationSender

class OngoingRcVideoNotificationService : BaseNotificationService() {
    private val participantDelegate: IParticipantDelegate by lazy(LazyThreadSafetyMode.NONE) {
        object : IParticipantDelegate() {
            override fun onParticipantUpdate(participant: IParticipant?) {
                participant?.let {
                    // True only on a false-to-true change. With pstnActive false and it.isPstn
                    // true, the notification is sent; later updates that stay on PSTN send nothing
                    // until a false update resets the state.
                    val isPstnActive = pstnActive != it.isPstn && it.isPstn
                    if (!ApplicationState.getInstance().isInForeground() && isPstnActive) {
                        PstnNotificationSender(this@OngoingRcVideoNotificationService).send()
                    }
                    pstnActive = it.isPstn
                }
            }
        }
    }
    private var uiController: IActiveMeetingUiController? = null
    var pstnActive = false

    private fun setupUiController() {
        // The meeting id is read once, at creation, so the controller follows whichever meeting is
        // active when the service starts.
        uiController = RcvUiFactory.createActiveMeetingUiController(
            RcvMeetingsManager.getInstance().getMeetingId()
        )
        uiController?.localParticipantUiController?.addDelegate(
            DelegateProxies.wrapParticipantDelegate(participantDelegate, this@OngoingRcVideoNotificationService)
        )
    }

    override fun createNotification(): Notification? {
        // Returns null when the handler has no notification, leaving no flags to set.
        val notification =
            GlipNotificationHub.lazyInstance.videoMeetingHandler.getNotification() ?: return null

        notification.flags = notification.flags or Notification.FLAG_INSISTENT

        return notification
    }

    override fun handleIntent(intent: Intent) {
        val action = intent.getStringExtra(actionExtra)

        Logger2.e(TAG, "(OngoingRcVideoNotificationService.kt:79) handleActionIntent Action: $action")

        val meetingImpl = RcvMeetingsManager.getInstance()
        // Any other action, including a null one, is ignored.
        if (action == "MUTE") {
            meetingImpl.setLocalAudioMuted(true)
        } else if (action == "UNMUTE") {
            meetingImpl.setLocalAudioMuted(false)
        }
    }

    override fun onCreate() {
        super.onCreate()
        setupUiController()
    }

    override fun onDestroy() {
        super.onDestroy()
        uiController?.localParticipantUiController?.removeDelegate(participantDelegate)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // Closing the task leaves the active meeting unless the root intent came from a bubble.
        if (!BubbleIntentUtils.isFromBubble(rootIntent)) {
            RcvMeetingsManager.getInstance().leaveActiveMeeting(this)
        }
    }

    companion object {
        private const val TAG = "OngoingRcVideoNotificationService"

        const val actionExtra = "ongoing_video_action"
        const val notifyIdExtra = "notify_id"
    }
}
