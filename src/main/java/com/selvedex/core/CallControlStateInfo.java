/*
 * Carries a per-call snapshot of control states: a call UUID plus fifteen CallControlState values.
 * They cover mute, keypad, audio route, hold, record, carrier switch, transfer, park, flip, end
 * call, call actions, add, merge, voicemail and ask first. It mirrors ButtonStateInfo field for
 * field, adding toVoiceMailControlState and askFirstControlState at the end and using
 * CallControlState instead of IButtonState. Every field is final and package-private; the
 * constructor stores arguments unchanged and each getter returns its field. There is no derived
 * state and no required order of calls.
 */
package com.selvedex.core;

/**
 * 通话控制状态信息
 */
public final class CallControlStateInfo {

    /*package*/ final String callUUID;

    /*package*/ final CallControlState muteControlState;

    /*package*/ final CallControlState keypadControlState;

    /*package*/ final CallControlState audioRouteControlState;

    /*package*/ final CallControlState holdControlState;

    /*package*/ final CallControlState recordControlState;

    /*package*/ final CallControlState switch2CarrierControlState;

    /*package*/ final CallControlState transferControlState;

    /*package*/ final CallControlState parkControlState;

    /*package*/ final CallControlState flipControlState;

    /*package*/ final CallControlState endCallControlState;

    /*package*/ final CallControlState callActionsControlState;

    /*package*/ final CallControlState addCallControlState;

    /*package*/ final CallControlState mergeCallControlState;

    /*package*/ final CallControlState toVoiceMailControlState;

    /*package*/ final CallControlState askFirstControlState;

    /**
     * Sixteen positional arguments, fifteen of the same type: a transposed pair compiles and
     * silently mislabels two controls, so pass them in declaration order, ending with toVoiceMail
     * then askFirst.
     */
    public CallControlStateInfo(String callUUID, CallControlState muteControlState, CallControlState keypadControlState, CallControlState audioRouteControlState, CallControlState holdControlState, CallControlState recordControlState, CallControlState switch2CarrierControlState, CallControlState transferControlState, CallControlState parkControlState, CallControlState flipControlState, CallControlState endCallControlState, CallControlState callActionsControlState, CallControlState addCallControlState, CallControlState mergeCallControlState, CallControlState toVoiceMailControlState, CallControlState askFirstControlState) {
        // Nulls are accepted for every argument; no default state is substituted.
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
        // These two fields have no counterpart in ButtonStateInfo.
        this.toVoiceMailControlState = toVoiceMailControlState;
        this.askFirstControlState = askFirstControlState;
    }

    /**
     * 通话UUID
     */
    public String getCallUUID() {
        return callUUID;
    }

    /**
     * 静音按钮状态
     */
    public CallControlState getMuteControlState() {
        // Getters hand back the stored CallControlState directly, with no copy.
        return muteControlState;
    }

    /**
     * 键盘按钮状态
     */
    public CallControlState getKeypadControlState() {
        return keypadControlState;
    }

    /**
     * 音频路由按钮状态
     */
    public CallControlState getAudioRouteControlState() {
        return audioRouteControlState;
    }

    /**
     * 保持按钮状态
     */
    public CallControlState getHoldControlState() {
        return holdControlState;
    }

    /**
     * 录音控制按钮状态
     */
    public CallControlState getRecordControlState() {
        return recordControlState;
    }

    /**
     * 切换载体按钮状态
     */
    public CallControlState getSwitch2CarrierControlState() {
        return switch2CarrierControlState;
    }

    /**
     * 转接按钮状态
     */
    public CallControlState getTransferControlState() {
        return transferControlState;
    }

    /**
     * 停车按钮状态
     */
    public CallControlState getParkControlState() {
        return parkControlState;
    }

    /**
     * 翻转按钮状态
     */
    public CallControlState getFlipControlState() {
        return flipControlState;
    }

    /**
     * 结束通话按钮状态
     */
    public CallControlState getEndCallControlState() {
        return endCallControlState;
    }

    /**
     * call action按钮状态
     */
    public CallControlState getCallActionsControlState() {
        return callActionsControlState;
    }

    /**
     * 添加通话按钮状态
     */
    public CallControlState getAddCallControlState() {
        return addCallControlState;
    }

    /**
     * 合并通话按钮状态
     */
    public CallControlState getMergeCallControlState() {
        return mergeCallControlState;
    }

    /**
     * 转语音信箱按钮状态
     */
    public CallControlState getToVoiceMailControlState() {
        return toVoiceMailControlState;
    }

    /**
     * ask first按钮状态
     */
    public CallControlState getAskFirstControlState() {
        // Last of the fifteen states, matching its position in the constructor and in toString.
        return askFirstControlState;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order with commas and no spaces, e.g.
        // CallControlStateInfo{callUUID=abc,...,askFirstControlState=...}; null fields appear as
        // null.
        return "CallControlStateInfo{" +
                "callUUID=" + callUUID +
                ",muteControlState=" + muteControlState +
                ",keypadControlState=" + keypadControlState +
                ",audioRouteControlState=" + audioRouteControlState +
                ",holdControlState=" + holdControlState +
                ",recordControlState=" + recordControlState +
                ",switch2CarrierControlState=" + switch2CarrierControlState +
                ",transferControlState=" + transferControlState +
                ",parkControlState=" + parkControlState +
                ",flipControlState=" + flipControlState +
                ",endCallControlState=" + endCallControlState +
                ",callActionsControlState=" + callActionsControlState +
                ",addCallControlState=" + addCallControlState +
                ",mergeCallControlState=" + mergeCallControlState +
                ",toVoiceMailControlState=" + toVoiceMailControlState +
                ",askFirstControlState=" + askFirstControlState +
                "}";
    }
}
