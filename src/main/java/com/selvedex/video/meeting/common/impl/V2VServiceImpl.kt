/*
 * Starts and joins V2V meetings and hands out launch callbacks. openJoinNowDialog opens the
 * in-meeting activity with a V2V model carried in the intent. notifyMeetingChange gives a similar
 * model straight to the meetings manager without starting an activity. createActionCallbacks
 * returns a MeetingLauncherListener that is already registered as a join callback and stays
 * registered until its unregister is called.
 */
package com.selvedex.video.meeting.common.impl

import android.app.Activity
import android.content.Intent
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ActiveMeetingActivity
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import app.fentenor.ActionListener
import app.fentenor.MeetingCallbacks
import service.ServiceListener

class V2VServiceImpl : MeetingCallbacks {

    override fun openJoinNowDialog(
        activity: Activity,
        bridgeId: String,
        password: String,
        sharingScreen: Boolean,
        sharingEnabled: Boolean
    ) {
        val text = "enter V2V"
        Logger2.info(TAG, text)
        // The bridge id goes into meetingNumber, not meetingId. Audio connects and video uses its
        // default option, while the chat, mute-on-entry and video-muted fields are left null.
        val meetingModel = RcvModel(
            MeetingType.JoinV2VMeeting,
            "",
            meetingNumber = bridgeId,
            passcode = password,
            joinWithAudio = true,
            unreadChatMessage = null,
            muteOnEntry = null,
            videoMuted = null,
            subject = CommonProfileInformation.getUserDisplayName(),
            audioOption = EAudioConnectOption.CONNECT,
            videoOption = EVideoConnectOption.USE_DEFAULT,
            sharingEnabled = sharingEnabled
        )
        // These two extra keys carry the model and the screen-share flag to ActiveMeetingActivity.
        val intent = Intent(activity, ActiveMeetingActivity::class.java).apply {
            putExtra("EXTRA_RCV_MODEL", meetingModel)
            putExtra("is_start_to_share_screen", sharingScreen)
        }
        activity.startActivity(intent)
        // The fade transition is set right after startActivity so that it applies to this launch.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun createActionCallbacks(listener: ActionListener): ServiceListener {
        return MeetingLauncherListener(listener).also {
            RcvMeetingsManager.getInstance().addJoinCallback(it)
        }
    }

    override fun notifyMeetingChange(bridgeId: String, password: String, cameraOff: Boolean) {
        RcvMeetingsManager.getInstance().joinMeetingFromModel(
            RcvModel().apply {
                meetingType = MeetingType.JoinV2VMeeting
                meetingId = ""
                meetingNumber = bridgeId
                this.cameraOff = cameraOff
                passcode = password
                subject = CommonProfileInformation.getUserDisplayName()
                startTime = 0L
                inviteCode = null
                audioConnectOption = EAudioConnectOption.CONNECT
                videoConnectOption = EVideoConnectOption.USE_DEFAULT
            }
        )
    }

    companion object {
        const val TAG = "V2VService"
    }
}
