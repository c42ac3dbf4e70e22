/*
 * Moves one voice call at a time into a video meeting, then ends the phone calls. A promotion
 * starts either locally through promoteToVideo, which asks the call to promote and relays the
 * resulting client command to the server, or through promoteByOther; both attach a CallListener.
 * The meeting details arrive as a JSON string that startToMove parses. startToMove registers a
 * MeetingListener, then either lets the active call screen's view take over or joins in the
 * background. Any meeting callback ends all calls and resets the shared state, and so does a
 * promote error or a disconnect of the attached call.
 */
package com.selvedex.phone.telephony.v2v

import com.selvedex.core.common.IVoIPCallCommand
import com.selvedex.core.common.IVoIPCallCommandCallback
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.phone.telephony.activecall.ActiveCallActivity
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.rcrtc.IRCRTCCallListener
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallActionType
import com.ixlevan.rcrtc.RCRTCCallState
import com.ixlevan.rtc.CallActionDataKey
import com.ixlevan.rtc.CallEndCategory
import com.ixlevan.rtc.VoiceQuality
import app.meeting.VideoFeatureAccess
import app.fentenor.ActionListener
import call.launcher.CallAnalyticsTracker
import service.ServiceListener
import java.lang.ref.WeakReference
import java.util.HashMap

class V2VManager {

    companion object {
        private const val TAG = "V2VManager"

        /**
         * Process-wide singleton created on first access; the fields below are shared state for
         * the single promotion in progress.
         */
        @JvmStatic
        val instance by lazy { V2VManager() }
    }

    /**
     * Held weakly so the manager does not keep the promotion view alive; it is set and cleared
     * through setView.
     */
    private var viewRef: WeakReference<V2VPromotionView>? = null
    private var call: RCRTCCall? = null
    private var callListener: CallListener? = null
    private var meetingHandle: ServiceListener? = null
    /**
     * Passed to the view, and reported to analytics when onDismiss fires; clear() resets it to
     * NONE.
     */
    private var promoteType: PromoteType = PromoteType.NONE

    /**
     * True only once joinMeetingInBackground has run; it decides whether a meeting error posts the
     * join-failed notification.
     */
    private var joiningInBackground = false

    fun getPromoteType(): PromoteType {
        return promoteType
    }

    fun hasCall(): Boolean {
        return call != null
    }

    /**
     * Runs when the other party starts the promotion. It needs both a call and the meeting JSON,
     * and it is ignored while a call is already attached, so a second request never replaces the
     * first.
     */
    fun promoteByOther(call: RCRTCCall?, rcvInfo: String?) {
        if (call == null) {
            return
        }
        if (rcvInfo == null) {
            return
        }
        if (this.call != null) {
            return
        }
        promoteType = PromoteType.PROMOTE_BY_OTHER
        attachCall(call)
        startToMove(rcvInfo)
    }

    /**
     * Only a connected call can be promoted. The move itself happens later, when the attached
     * CallListener receives the client command and then the move notification.
     */
    fun promoteToVideo(rcrtcCall: RCRTCCall, type: PromoteType) {
        if (rcrtcCall.getCallState() != RCRTCCallState.RCRTCCallStateConnected) {
            return
        }
        Logger2.log(TAG, "(V2VManager.kt:58) promoteToVideo start to promote")
        this.promoteType = type
        attachCall(rcrtcCall)
        rcrtcCall.promoteToVideo()
    }

    /**
     * A null view clears the target of the current reference but keeps the reference, so
     * viewRef.get() then returns null.
     */
    fun setView(view: V2VPromotionView?) {
        if (view == null) {
            viewRef?.clear()
            return
        }
        viewRef = WeakReference(view)
    }

    /**
     * Resets all promotion state. The listener is removed before call is set to null, because
     * after that there is no call left to remove it from.
     */
    private fun clear() {
        Logger2.log(TAG, "(V2VManager.kt:143) clear Enter")
        callListener?.let {
            call?.removeCallListener(it)
        }
        releaseMeetingHandle()
        call = null
        promoteType = PromoteType.NONE
        joiningInBackground = false
    }

    /**
     * Ends every call, then handles an incoming call that is still ringing: a call-queue call is
     * rejected and any other is sent to voicemail. Only after that is this manager's own state
     * cleared.
     */
    private fun clearAndEndCalls() {
        Logger2.log(TAG, "(V2VManager.kt:127) clearAndEndCalls Enter")
        VoipCallsManager.getInstance().endAllCalls(
            "End all calls when promoting active call to rcv successfully",
            CallEndCategory.END_BY_UI
        )
        VoipCallsManager.getInstance().getIncomingCall()?.let {
            if (it.isCallQueueCall()) {
                it.reject()
            } else {
                it.sendToVoicemail()
            }
        }
        clear()
    }

    /**
     * Each attached call gets a new CallListener; clear() uses the stored one to detach it.
     */
    private fun attachCall(call: RCRTCCall) {
        this.call = call
        callListener = CallListener()
        call.addCallListener(callListener)
    }

    /**
     * The mute flag passed on is true only when a call is attached and reports muted; a null call
     * gives false.
     */
    private fun joinMeetingInBackground(rcvInfo: V2VRcvInfo) {
        Logger2.log(TAG, "(V2VManager.kt:104) joinMeetingInBackground Enter")
        joiningInBackground = true
        VideoFeatureAccess.uiController?.notifyMeetingChange(
            rcvInfo.getBridgeId(),
            rcvInfo.getPlainTextPassword(),
            call?.isMuted() == true
        )
    }

    /**
     * The string is meeting JSON for V2VRcvInfo. A held call is ended instead of moved, and
     * nothing is cleared here; the reset is left to CallListener's disconnect handling.
     */
    private fun startToMove(rcvInfo: String) {
        if (call?.isHolded() == true) {
            Logger2.log(TAG, "(V2VManager.kt:83) startToMove Enter")
            VoipCallsManager.getInstance().endCall(
                call, "Promoting a hold call", CallEndCategory.END_BY_UI
            )
            return
        }
        val v2VRcvInfo = V2VRcvInfo.fromJson(rcvInfo)
        // Registered before either path below, so the meeting callbacks reach this manager whether
        // the view or the background join handles the promotion.
        registerMeetingListener()
        // The active call screen may handle the promotion itself; otherwise join in the background
        if (ApplicationState.getInstance().getTopActivity() is ActiveCallActivity) {
            val view = viewRef?.get()
            // Only a true result counts as handled; a missing view or a false result falls through
            // to the background join.
            if (view?.handleV2VPromotion(v2VRcvInfo, promoteType) == true) {
                return
            }
        }
        joinMeetingInBackground(v2VRcvInfo)
    }

    private fun registerMeetingListener() {
        // Stays null when no uiController is available, and then no MeetingListener callback can
        // reset this manager.
        meetingHandle =
            VideoFeatureAccess.uiController?.createActionCallbacks(MeetingListener())
    }

    private fun releaseMeetingHandle() {
        meetingHandle?.unregister()
        meetingHandle = null
    }

    private fun showNotification() {
        NotificationHelper().showJoinFailedNotification()
    }

    inner class CallListener : IRCRTCCallListener {
        override fun onCallActionSucess(
            action: RCRTCCallActionType?,
            extra: HashMap<CallActionDataKey, String>?
        ) {
        }

        override fun onCallActionError(
            action: RCRTCCallActionType?, statusCode: Int, reason: String?
        ) {
            // Only a failed promote-to-video action resets state; errors from other actions are
            // ignored.
            if (action == RCRTCCallActionType.RCRTCPromoteToVideo) {
                Logger2.log(TAG, "(V2VManager.kt:273) onCallActionError PromoteToVideo action error")
                clear()
            }
        }

        override fun onCallStateChanged(
            action: String?, state: RCRTCCallState?, disconnectCause: HashMap<String, String>?
        ) {
            // Disconnecting is treated like Disconnected, so state is released as soon as the call
            // starts to end.
            if (state == RCRTCCallState.RCRTCCallStateDisconnected ||
                state == RCRTCCallState.RCRTCCallStateDisconnecting
            ) {
                Logger2.log(TAG, "(V2VManager.kt:217) onCallStateChanged Disconnected")
                clear()
            }
        }

        override fun onNotifyMoveToVideo(uuid: String?) {
            // The value is handed to startToMove as meeting JSON; a null value is ignored.
            if (uuid == null) return
            startToMove(uuid)
        }

        override fun onCallError(statusCode: Int, reason: String?) {}

        /**
         * Sends the promote command for this call id, then feeds the success flag and error code
         * back into the attached call. toInt() keeps only the low 32 bits of the Long code.
         */
        override fun onSendClientCmdPromoteToVideo(callId: String?, token: String?) {
            Logger2.log(TAG, "(V2VManager.kt:171) onSendClientCmdPromoteToVideo Enter")
            IVoIPCallCommand.shared().promote2Rcv(callId, object : IVoIPCallCommandCallback() {
                override fun onCommandCallback(isSuccess: Boolean, errorCode: Long) {
                    Logger2.log(TAG, "(V2VManager.kt:174) onCommandCallback status：$isSuccess errorCode:$errorCode")
                    call?.onRestAPIResponse(
                        RCRTCCallActionType.RCRTCPromoteToVideo, isSuccess, errorCode.toInt()
                    )
                }
            })
        }

        override fun onSendClientCmdReject(callId: String?, token: String?) {}

        override fun onSendClientCmdVoiceMail(callId: String?, token: String?, callerId: String?) {}

        override fun onSendClientCmdStartReply(
            callId: String?, token: String?, phoneNumber: String?
        ) {
        }

        override fun onSendClientCmdReceiveConfirm(
            callId: String?, token: String?, uuid: String?
        ) {
        }

        override fun onSendClientCmdReplyMsg(callId: String?, token: String?, replyMsg: String?) {}

        override fun onSendClientCmdReplyMsgPattern(
            callId: String?, token: String?, callerId: String?, replyMsg: String?, pattern: String?
        ) {
        }

        override fun onSendClientCmdAcrAction(
            callId: String?,
            acrActionType: String?,
            actionValue: String?,
            success: Boolean,
            cri: String?
        ) {
        }

        override fun onMediaButtonEnd(call: RCRTCCall?) {}

        override fun onMediaButtonAnswer(call: RCRTCCall?) {}

        override fun onMediaButtonRejected(call: RCRTCCall?) {}

        override fun onReportVoiceQuality(call: RCRTCCall?, quality: VoiceQuality?, pstn: Boolean) {}
    }

    /**
     * Every callback ends all calls and clears state, so any meeting outcome finishes the
     * promotion.
     */
    inner class MeetingListener : ActionListener {
        override fun onConfirm() {
            Logger2.log(TAG, "(V2VManager.kt:282) onMeetingStarted Enter")
            clearAndEndCalls()
        }

        override fun onSelect(message: String) {
            Logger2.log(TAG, "(V2VManager.kt:293) onMeetingError onMeetingError: $message")
            // The failure notification appears only when joinMeetingInBackground started the join,
            // not when the view handled it.
            if (joiningInBackground) {
                showNotification()
            }
            clearAndEndCalls()
        }

        override fun onCancel() {
            Logger2.log(TAG, "(V2VManager.kt:301) onMeetingInterrupt The meeting was interrupted")
            clearAndEndCalls()
        }

        override fun onDismiss() {
            Logger2.log(TAG, "(V2VManager.kt:287) onMeetingJoined Enter")
            // Tracked before clearAndEndCalls, because clear() resets promoteType to NONE.
            CallAnalyticsTracker.trackSwitchCallToVideo(promoteType)
            clearAndEndCalls()
        }
    }
}
