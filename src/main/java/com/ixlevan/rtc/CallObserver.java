package com.ixlevan.rtc;

import java.util.HashMap;

/**
 * Interface of Call observer implemented by Language Wrapper
 */
public abstract class CallObserver {
    /**
     * Report call state change
     *
     * @param callState:   new call state
     * @param parameters : the parameter map of the call state change
     */
    public abstract void onStateChanged(CallState callState, HashMap<String, String> parameters);

    /**
     * Report call error
     */
    public abstract void onCallError(int errCode, String errMsg);

    /**
     * Report call action success
     */
    public abstract void onCallActionSuccess(CallActionType actionType, HashMap<CallActionDataKey, String> data);


    /**
     * Report call action error
     */
    public abstract void onCallActionError(CallActionType actionType, int errCode, String errMsg);

    /**
     * Report voice quality change
     */
    public abstract void onReportVoiceQuality(VoiceQuality quality, boolean broken);

    /**
     * Notify the host that now call need to move to video mode.
     */
    public abstract void onNotifyMoveToVideo(String sid);

    // ACR
    /**
     * Send voice mail client command
     */
    public abstract boolean onSendClientCmdVoiceMail(String sid, String senderNumber, String sendTime);

    /**
     * Send start reply client command
     */
    public abstract boolean onSendClientCmdStartReply(String sid, String name, String nameVoiceFile);
    
    /**
     * Report reply message
     */
    public abstract boolean onSendClientCmdReplyMsg(String sid, String senderNumber,
                                                    String msg);

    /**
     * Report reply message with pattern
     */
    public abstract boolean onSendClientCmdReplyMsgPattern(String sid, String senderNumber, String patternUrl,
                                                           String msgUrl, String msg);

    /**
     * Send receive confirmation client command
     */
    public abstract boolean onSendClientCmdReceiveConfirm(String sid, String receiveType,
                                                          String cancelReason);

    /**
     * Report ACR action
     */
    public abstract boolean onSendClientCmdAcrAction(String sid, String action,
                                                     String callee, boolean callBack,
                                                     String patternUrl);

    /**
     * Report app call reject
     */
    public abstract boolean onSendClientCmdReject(String uri, String cmd);

    /**
     * Report promote to video
     */
    public abstract boolean onSendClientCmdPromoteToVideo(String uri, String cmd);
}
