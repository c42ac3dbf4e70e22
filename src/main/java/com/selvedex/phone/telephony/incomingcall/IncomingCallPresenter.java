/*
 * Drives the incoming-call screen for one pending VoIP call. loadCurrentCall must run first: it
 * takes the incoming call from VoipServiceManager into the call field, shows it on the view and
 * registers this presenter as the call's listener. The answer, hold, end, ignore, reject and
 * voicemail actions all work on that stored call and fall back to a null branch when it is
 * missing. Contact-match results are forwarded to the view. Client-command callbacks raised by the
 * call are relayed to the shared IVoIPCallCommand, whose replies go to a callback that only logs
 * them.
 */
package com.selvedex.phone.telephony.incomingcall;

import android.content.Context;

import androidx.annotation.Nullable;

import com.selvedex.core.EContactQueryType;
import com.selvedex.core.IContact;
import com.selvedex.core.IContactMatchDelegate;
import com.selvedex.core.IContactMatchUiController;
import com.selvedex.core.IEmailContactMatchedModel;
import com.selvedex.core.IPhoneContactMatchedModel;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.IVoIPCallCommand;
import com.selvedex.core.common.IVoIPCallCommandCallback;
import com.selvedex.foundation.app.AppPermissions;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.fcm.voip.IncomingCallNotificationHandler;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.phone.telephony.voip.VoipServiceManager;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.permission.PermissionChecker;
import com.ixlevan.rcrtc.IRCRTCCallListener;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallActionType;
import com.ixlevan.rcrtc.RCRTCCallState;
import com.ixlevan.rcrtc.RCRTCCallType;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.CallEndCategory;
import com.ixlevan.rtc.VoiceQuality;

import java.util.ArrayList;
import java.util.HashMap;

import call.launcher.CallAnalyticsTracker;
import call.launcher.PhoneUtil;

import app.audio2.AudioRouteManager;

import navigation.HomeTab;

public class IncomingCallPresenter extends IContactMatchDelegate implements IRCRTCCallListener {
    private static final String TAG = "IncomingCallPresenter";

    /**
     * Screen this presenter drives. It also serves as the contact-match UI target passed to the
     * contact-match controller in the constructor.
     */
    private final IncomingCallView view;
    private final Context context;
    /**
     * Set only by loadCurrentCall. It stays null until then, and every action method checks it
     * before touching the call.
     */
    private RCRTCCall call;
    private final IContactMatchUiController contactMatchUiController;

    /**
     * Shared by all the relayed client commands. It only logs the REST status and error code, so a
     * failed command changes nothing else here.
     */
    private IVoIPCallCommandCallback commandCallback = new IVoIPCallCommandCallback() {
        @Override
        public void onCommandCallback(boolean status, long errorCode) {
            String result = "restful api response: [status] " + status + " [errorCode] " + errorCode;
            Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(57).append(")").append(" ").append(
                "onCommandCallback").append(" ").append((result)).toString());
        }
    };

    /**
     * When the engine singleton exists, it is switched to REST call control only if the beta flag
     * is on. If the engine was not created yet, the setting is skipped with a warning and is not
     * retried here.
     */
    public IncomingCallPresenter(IncomingCallView incomingCallView, Context context) {
        view = incomingCallView;
        this.context = context;
        contactMatchUiController = ControllerFacade.createContactMatchUi(this, incomingCallView);
        IVoIPCallCommand iVoIPCallCommand = IVoIPCallCommand.shared();
        if (RCRTCEngine.getInstance() != null) {
            RCRTCEngine.getInstance().setUseRestCallControl(iVoIPCallCommand.isBetaFlagOn());
            String result = "Use restful call control: " + iVoIPCallCommand.isBetaFlagOn();
            Logger.info(TAG, result);
        } else {
            Logger.warn(TAG, "RCRTCEngine has not been created, set restful call flag failed!!!");
        }
    }

    /**
     * Ending the ring is done by dismissing the incoming-call notification. When no handler is
     * registered, nothing happens.
     */
    private void stopRingtone() {
        IncomingCallNotificationHandler handler = GlipNotificationHub.getInstance().getVoipCallStateHandler();
        if (handler != null) {
            handler.dismissNotification();
        }
    }

    /**
     * Always rings for the call field, even when a caller such as replyWithMessage holds a
     * different local call.
     */
    private void playRingtone() {
        IncomingCallNotificationHandler handler = GlipNotificationHub.getInstance().getVoipCallStateHandler();
        if (handler != null) {
            handler.startRing(call);
        }
    }

    /**
     * The tap is tracked before any check, so a tap blocked by the conflict dialog is still
     * counted. When PhoneUtil.canAnswerCall returns true, only the dialog is shown and the call is
     * left ringing.
     */
    public void answerCall() {
        CallAnalyticsTracker.trackAnswerTapped(getCall());
        if (PhoneUtil.canAnswerCall(context)) {
            view.showNativeCallConflictDialog();
            return;
        }
        if (call != null) {
            // Errors are set to be deferred before accept is sent.
            VoipCallsManager.getInstance().setDeferErrors(true);
            call.accept(MyProfileInformation.canPromote2RcvForRcmUsers());
            // VoIP audio is requested only after the accept has been issued. holdAndAnswerCall
            // makes no such request.
            VoipServiceManager.getInstance().getAudioManager().requestAudioUsage(AudioRouteManager.AudioUsage.AUDIO_USAGE_VOIP_CALL, AudioRouteManager.AudioRoute2.NONE, false);
            stopRingtone();
            view.showActiveCallScreen();
        } else {
            Logger.error(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(152).append(")").append(" ").append(
                "answerCall").append(" ").append(("answer call is null, enter phone tab")).toString());
            // With no stored call, there is nothing to answer, so the user is sent to the home
            // screen on the CALL tab.
            HomeNavigator.startHomeWithItem(context, HomeTab.CALL);
        }
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(155).append(")").append(" ").append(
            "answerCall").append(" ").append(("answerCall")).toString());
    }

    /**
     * Unlike answerCall, nothing is tracked before the conflict check, so a blocked tap records no
     * analytics at all.
     */
    public void endAndAnswerCall() {
        if (PhoneUtil.canAnswerCall(context)) {
            view.showNativeCallConflictDialog();
            return;
        }
        // A null call skips the whole block: there is no navigation, and the tracking below runs
        // with a null call type.
        if (call != null) {
            // end the active call
            RCRTCCall currentCall = VoipCallsManager.getInstance().getActiveCall();
            if (currentCall != null) {
                // The currently active call is ended as a UI action before the incoming call is
                // accepted. If there is no active call, accepting still proceeds.
                VoipCallsManager.getInstance().endCall(currentCall, "End the call by user.",
                    CallEndCategory.END_BY_UI);
            }
            // In this path, audio usage is requested before accept, the reverse of the order in
            // answerCall.
            VoipServiceManager.getInstance().getAudioManager().requestAudioUsage(AudioRouteManager.AudioUsage.AUDIO_USAGE_VOIP_CALL, AudioRouteManager.AudioRoute2.NONE, false);
            call.accept(MyProfileInformation.canPromote2RcvForRcmUsers());
            stopRingtone();
            view.showActiveCallScreen();
        }
        CallAnalyticsTracker.trackEndAndAcceptTapped(currentCallType());
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(200).append(")").append(" ").append(
            "endAndAnswerCall").append(" ").append(("endAndAnswerCall")).toString());
    }

    public RCRTCCall getCall() {
        return call;
    }

    /**
     * Two events are tracked: the answer tap at the start, and hold-and-accept at the end. The
     * second is skipped when the conflict dialog returns early.
     */
    public void holdAndAnswerCall() {
        CallAnalyticsTracker.trackAnswerTapped(getCall());
        if (PhoneUtil.canAnswerCall(context)) {
            view.showNativeCallConflictDialog();
            return;
        }
        if (call != null) {
            // hold the active call
            RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();
            if (activeCall != null) {
                // The existing call is put on hold, not ended, so both calls survive. Accept is
                // sent only after the hold has been issued.
                activeCall.hold();
            }
            call.accept(MyProfileInformation.canPromote2RcvForRcmUsers());
            stopRingtone();
            view.showActiveCallScreen();
        } else {
            Logger.error(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(174).append(")").append(" ").append(
                "holdAndAnswerCall").append(" ").append(("hold call is null, enter phone tab")).toString());
            HomeNavigator.startHomeWithItem(context, HomeTab.CALL);
        }
        CallAnalyticsTracker.trackHoldAndAcceptTapped(currentCallType());
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(178).append(")").append(" ").append(
            "holdAndAnswerCall").append(" ").append(("holdAndAnswerCall")).toString());
    }

    /**
     * The notification is dismissed, the call is ignored, and the view closes. With no stored
     * call, only the log entry is written.
     */
    public void ignoreCall() {
        IncomingCallNotificationHandler handler = GlipNotificationHub.getInstance().getVoipCallStateHandler();
        if (call != null) {
            handler.dismissNotification();
            call.ignore();
            view.close();
        }
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(131).append(")").append(" ").append(
            "ignoreCall").append(" ").append(("ignoreCall")).toString());
    }

    /**
     * view.onCallReceived runs before the listener is registered. When no incoming call is
     * pending, the view is told that initialisation failed.
     */
    public void loadCurrentCall() {
        call = VoipServiceManager.getInstance().getIncomingCall();
        if (call != null) {
            view.onCallReceived(call);
            call.addCallListener(this);
        } else {
            view.notifyInitCallFailed();
        }
    }

    /**
     * The action, error, state-change, video, voice-quality and media-end callbacks from the call
     * listener are left empty. This presenter reacts only to media buttons and client commands.
     */
    @Override
    public void onCallActionError(RCRTCCallActionType actionType, int errorCode, String extraMsg) {
    }

    @Override
    public void onCallActionSucess(RCRTCCallActionType actionType, HashMap<CallActionDataKey, String> extras) {
    }

    @Override
    public void onCallError(int errorCode, String message) {
    }

    @Override
    public void onCallStateChanged(String s, RCRTCCallState rcrtcCallState, HashMap<String, String> hashMap) {
    }

    @Override
    public void onContactMatchedFailed(String s) {
        // On a failed match the view gets null, so updateContact must accept a missing contact.
        view.updateContact(null);
    }

    @Override
    public void onContactMatchedSuccess(String s, IContact iContact) {
        view.updateContact(iContact);
    }

    @Override
    public void onEmailContactsMatchedResult(ArrayList<IEmailContactMatchedModel> arrayList) {
    }

    /**
     * The media-button answer acts only when the audio permission is granted. Without it, the
     * button press is dropped silently.
     */
    @Override
    public void onMediaButtonAnswer(RCRTCCall rcrtcCall) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(334).append(")").append(" ").append(
            "onMediaButtonAnswer").append(" ").append(("onMediaButtonAnswer")).toString());
        if (PermissionChecker.hasPermission(context, AppPermissions.AUDIO_PERMISSION)) {
            answerCall();
        }
    }

    @Override
    public void onMediaButtonEnd(RCRTCCall rcrtcCall) {
    }

    @Override
    public void onMediaButtonRejected(RCRTCCall rcrtcCall) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(348).append(")").append(" ").append(
            "onMediaButtonRejected").append(" ").append(("onMediaButtonRejected")).toString());
        if (PermissionChecker.hasPermission(context, AppPermissions.AUDIO_PERMISSION)) {
            // Call-queue calls are rejected. Any other call, including one received while no call
            // is stored, is sent to voicemail.
            if (call != null && call.isCallQueueCall()) {
                rejectCall();
            } else {
                toVoiceMail();
            }
        }
    }

    @Override
    public void onNotifyMoveToVideo(String s) {
    }

    @Override
    public void onPhoneContactsMatchedResult(ArrayList<IPhoneContactMatchedModel> arrayList) {
    }

    @Override
    public void onReportVoiceQuality(RCRTCCall rcrtcCall, VoiceQuality voiceQuality, boolean b) {
    }

    @Override
    public void onSendClientCmdAcrAction(String s, String s1, String s2, boolean b, String s3) {
    }

    @Override
    public void onSendClientCmdPromoteToVideo(String s, String s1) {
    }

    @Override
    public void onSendClientCmdReceiveConfirm(String s, String s1, String s2) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(269).append(")").append(" ").append(
            "onSendClientCmdReceiveConfirm").append(" ").append(("Enter")).toString());
        // Only the first and third arguments are relayed; the second is not used.
        IVoIPCallCommand.shared().receiveConfirm(s, s2, commandCallback);
    }

    @Override
    public void onSendClientCmdReject(String s, String s1) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(284).append(")").append(" ").append(
            "onSendClientCmdReject").append(" ").append(("Enter")).toString());
        IVoIPCallCommand.shared().reject(s, s1, commandCallback);
    }

    @Override
    public void onSendClientCmdReplyMsg(String s, String s1, String s2) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(300).append(")").append(" ").append(
            "onSendClientCmdReplyMsg").append(" ").append(("Enter")).toString());
        IVoIPCallCommand.shared().replyMessage(s, s1, s2, commandCallback);
    }

    @Override
    public void onSendClientCmdReplyMsgPattern(String s, String s1, String s2, String s3, String s4) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(312).append(")").append(" ").append(
            "onSendClientCmdReplyMsgPattern").append(" ").append(("Enter")).toString());
        IVoIPCallCommand.shared().replyPattern(s, s1, s2, s3, s4, commandCallback);
    }

    @Override
    public void onSendClientCmdStartReply(String s, String s1, String s2) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(292).append(")").append(" ").append(
            "onSendClientCmdStartReply").append(" ").append(("Enter")).toString());
        // As with receiveConfirm, the second argument is dropped.
        IVoIPCallCommand.shared().startReply(s, s2, commandCallback);
    }

    @Override
    public void onSendClientCmdVoiceMail(String s, String s1, String s2) {
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(277).append(")").append(" ").append(
            "onSendClientCmdVoiceMail").append(" ").append(("Enter")).toString());
        IVoIPCallCommand.shared().forward2Voicemail(s, s1, s2, commandCallback);
    }

    /**
     * Looks up all contacts by uid and number. The result comes back asynchronously through
     * onContactMatchedSuccess or onContactMatchedFailed.
     */
    public void matchContact(String uid, String phoneNumber) {
        contactMatchUiController.matchContactByPhoneNumberAndName(uid, phoneNumber, EContactQueryType.ALL_CONTACT);
    }

    /**
     * The call-side steps are the same as in ignoreCall. The difference is analytics: the tap is
     * tracked as a voicemail tap with true, where toVoiceMail passes false.
     */
    public void rejectCall() {
        IncomingCallNotificationHandler handler = GlipNotificationHub.getInstance().getVoipCallStateHandler();
        if (call != null) {
            handler.dismissNotification();
            call.ignore();
            view.close();
        }
        CallAnalyticsTracker.trackToVoicemailTapped(true, currentCallType());
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(120).append(")").append(" ").append(
            "rejectCall").append(" ").append(("rejectCall")).toString());
    }

    /**
     * The local call, taken from VoipCallsManager, shadows the field. The reply message is started
     * on the local call, while playRingtone still rings for the field.
     */
    void replyWithMessage() {
        RCRTCCall call = VoipCallsManager.getInstance().getIncomingCall();
        if (call != null) {
            call.startReplyMessage();
            view.reportCallDuration();
            playRingtone();
        }
    }

    public void toVoiceMail() {
        IncomingCallNotificationHandler handler = GlipNotificationHub.getInstance().getVoipCallStateHandler();
        if (call != null) {
            handler.dismissNotification();
            call.sendToVoicemail();
            // This path closes through closeScreen, while ignoreCall and rejectCall use close.
            view.closeScreen();
        }
        CallAnalyticsTracker.trackToVoicemailTapped(false, currentCallType());
        Logger.debug(TAG, new StringBuffer().append("(").append("IncomingCallPresenter.java").append(":").append(108).append(")").append(" ").append(
            "toVoiceMail").append(" ").append(("toVoiceMail")).toString());
    }

    /**
     * Gives null when no call is loaded. The analytics trackers then receive a null call type.
     */
    @Nullable
    private RCRTCCallType currentCallType() {
        return call != null ? call.getCallType() : null;
    }
}
