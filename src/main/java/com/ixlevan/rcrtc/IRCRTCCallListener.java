/*
 * Callback contract for one RCRTCCall. RCRTCCall posts the engine-driven events (state, errors,
 * action results, voice quality, the move to video and the client commands) onto the main thread,
 * while the three media-button methods are called directly from the system's call-integration
 * callbacks on whatever thread delivers them.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.VoiceQuality;

import java.util.HashMap;

/** Hears the events of one RCRTCCall. */
public interface IRCRTCCallListener {
    void onCallStateChanged(String uuid, RCRTCCallState state, HashMap<String, String> parameters);

    void onCallError(int errorCode, String message);

    /**
     * The action type is mapped from the engine's action by ordinal; data holds result values
     * keyed by CallActionDataKey.
     */
    void onCallActionSucess(RCRTCCallActionType actionType, HashMap<CallActionDataKey, String> data);

    void onCallActionError(RCRTCCallActionType actionType, int errorCode, String message);

    /**
     * The call is passed in so a single listener can serve several calls.
     */
    void onReportVoiceQuality(RCRTCCall call, VoiceQuality quality, boolean broken);

    void onNotifyMoveToVideo(String sid);

    void onSendClientCmdVoiceMail(String sid, String senderNumber, String sendTime);

    void onSendClientCmdStartReply(String sid, String name, String nameVoiceFile);

    void onSendClientCmdReplyMsg(String sid, String senderNumber, String msg);

    void onSendClientCmdReplyMsgPattern(String sid, String senderNumber, String patternUrl, String msgUrl, String msg);

    void onSendClientCmdReceiveConfirm(String sid, String receiveType, String cancelReason);

    void onSendClientCmdAcrAction(String sid, String action, String callee, boolean callBack, String patternUrl);

    void onSendClientCmdReject(String uri, String cmd);

    void onSendClientCmdPromoteToVideo(String uri, String cmd);

    /**
     * Receives the call itself so the listener can accept it or act on it.
     */
    void onMediaButtonAnswer(RCRTCCall call);

    void onMediaButtonEnd(RCRTCCall call);

    void onMediaButtonRejected(RCRTCCall call);
}
