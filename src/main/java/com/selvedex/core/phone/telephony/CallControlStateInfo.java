/*
 * Holds an immutable snapshot of one call's UUID together with eighteen CallControlState values,
 * one for each call control. It covers the same fourteen controls as ButtonStateInfo plus
 * to-voicemail, ask-first, switch-to-video and share-screen. The constructor stores every argument
 * as given, the getters return those references, and toString lists them all. Nothing is validated
 * or derived, so an instance holds exactly what its creator passed in.
 */
package com.selvedex.core.phone.telephony;

/**
 * Final and with only final fields, so a state change requires building a new instance rather than
 * changing this one.
 */
public final class CallControlStateInfo {
    /**
     * Fields are package-private, so code in the same package can read them without going through
     * the getters.
     */
    final String callUUID;
    final CallControlState muteControlState;
    final CallControlState keypadControlState;
    final CallControlState audioRouteControlState;
    final CallControlState holdControlState;
    final CallControlState recordControlState;
    final CallControlState switch2CarrierControlState;
    final CallControlState transferControlState;
    final CallControlState parkControlState;
    final CallControlState flipControlState;
    final CallControlState endCallControlState;
    final CallControlState callActionsControlState;
    final CallControlState addCallControlState;
    final CallControlState mergeCallControlState;
    /**
     * These four states have no counterpart in ButtonStateInfo, so converting between the two
     * types cannot fill or keep them.
     */
    final CallControlState toVoiceMailControlState;
    final CallControlState askFirstControlState;
    final CallControlState videoControlState;
    final CallControlState switch2VideoControlState;
    final CallControlState shareScreenControlState;

    /**
     * Takes nineteen positional arguments, eighteen of them of the same type. An argument in the
     * wrong position compiles fine but puts a state on the wrong control. Nulls are stored as they
     * are.
     */
    public CallControlStateInfo(String callUUID, CallControlState muteControlState, CallControlState keypadControlState, CallControlState audioRouteControlState, CallControlState holdControlState, CallControlState recordControlState, CallControlState switch2CarrierControlState, CallControlState transferControlState, CallControlState parkControlState, CallControlState flipControlState, CallControlState endCallControlState, CallControlState callActionsControlState, CallControlState addCallControlState, CallControlState mergeCallControlState, CallControlState toVoiceMailControlState, CallControlState askFirstControlState, CallControlState videoControlState, CallControlState switch2VideoControlState, CallControlState shareScreenControlState) {
        this.callUUID = callUUID;
        this.muteControlState = muteControlState;
        this.keypadControlState = keypadControlState;
        this.audioRouteControlState = audioRouteControlState;
        this.holdControlState = holdControlState;
        this.recordControlState = recordControlState;
        this.switch2CarrierControlState = switch2CarrierControlState;
        this.transferControlState = transferControlState;
        this.parkControlState = parkControlState;
        this.flipControlState = flipControlState;
        this.endCallControlState = endCallControlState;
        this.callActionsControlState = callActionsControlState;
        this.addCallControlState = addCallControlState;
        this.mergeCallControlState = mergeCallControlState;
        this.toVoiceMailControlState = toVoiceMailControlState;
        this.askFirstControlState = askFirstControlState;
        this.videoControlState = videoControlState;
        this.switch2VideoControlState = switch2VideoControlState;
        this.shareScreenControlState = shareScreenControlState;
    }

    /**
     * Each getter returns the stored value itself, so it returns null when null was passed to the
     * constructor.
     */
    public CallControlState getAddCallControlState() {
        return this.addCallControlState;
    }

    public CallControlState getAskFirstControlState() {
        return this.askFirstControlState;
    }

    public CallControlState getAudioRouteControlState() {
        return this.audioRouteControlState;
    }

    public CallControlState getCallActionsControlState() {
        return this.callActionsControlState;
    }

    public String getCallUUID() {
        return this.callUUID;
    }

    public CallControlState getEndCallControlState() {
        return this.endCallControlState;
    }

    public CallControlState getFlipControlState() {
        return this.flipControlState;
    }

    public CallControlState getHoldControlState() {
        return this.holdControlState;
    }

    public CallControlState getKeypadControlState() {
        return this.keypadControlState;
    }

    public CallControlState getMergeCallControlState() {
        return this.mergeCallControlState;
    }

    public CallControlState getMuteControlState() {
        return this.muteControlState;
    }

    public CallControlState getParkControlState() {
        return this.parkControlState;
    }

    public CallControlState getRecordControlState() {
        return this.recordControlState;
    }

    public CallControlState getShareScreenControlState() {
        return this.shareScreenControlState;
    }

    public CallControlState getSwitch2CarrierControlState() {
        return this.switch2CarrierControlState;
    }

    public CallControlState getSwitch2VideoControlState() {
        return this.switch2VideoControlState;
    }

    public CallControlState getToVoiceMailControlState() {
        return this.toVoiceMailControlState;
    }

    public CallControlState getTransferControlState() {
        return this.transferControlState;
    }

    public CallControlState getVideoControlState() {
        return this.videoControlState;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, ending with shareScreenControlState, as a
        // single line. A null field prints as null, and each state's text comes from
        // CallControlState's own toString.
        return "CallControlStateInfo{callUUID=" + this.callUUID + ",muteControlState=" + this.muteControlState + ",keypadControlState=" + this.keypadControlState + ",audioRouteControlState=" + this.audioRouteControlState + ",holdControlState=" + this.holdControlState + ",recordControlState=" + this.recordControlState + ",switch2CarrierControlState=" + this.switch2CarrierControlState + ",transferControlState=" + this.transferControlState + ",parkControlState=" + this.parkControlState + ",flipControlState=" + this.flipControlState + ",endCallControlState=" + this.endCallControlState + ",callActionsControlState=" + this.callActionsControlState + ",addCallControlState=" + this.addCallControlState + ",mergeCallControlState=" + this.mergeCallControlState + ",toVoiceMailControlState=" + this.toVoiceMailControlState + ",askFirstControlState=" + this.askFirstControlState + ",videoControlState=" + this.videoControlState + ",switch2VideoControlState=" + this.switch2VideoControlState + ",shareScreenControlState=" + this.shareScreenControlState + "}";
    }
}
