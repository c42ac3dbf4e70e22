/*
 * Holds a per-call snapshot of button states: one call UUID plus thirteen IButtonState references,
 * one for each in-call control such as mute, hold, transfer or merge. The constructor stores each
 * argument as given, and the getters return those same references with no copying, defaulting or
 * null checks. Fields are final and package-private, so code in this package may read them without
 * the getters. CallControlStateInfo has the same layout, using CallControlState values and two
 * extra controls.
 */
package com.selvedex.core;

/**
 * 按钮状态信息
 */
public final class ButtonStateInfo {

    /*package*/ final String callUUID;

    /*package*/ final IButtonState muteControlState;

    /*package*/ final IButtonState keypadControlState;

    /*package*/ final IButtonState audioRouteControlState;

    /*package*/ final IButtonState holdControlState;

    /*package*/ final IButtonState recordControlState;

    /*package*/ final IButtonState switch2CarrierControlState;

    /*package*/ final IButtonState transferControlState;

    /*package*/ final IButtonState parkControlState;

    /*package*/ final IButtonState flipControlState;

    /*package*/ final IButtonState endCallControlState;

    /*package*/ final IButtonState callActionsControlState;

    /*package*/ final IButtonState addCallControlState;

    /*package*/ final IButtonState mergeCallControlState;

    /**
     * All thirteen state parameters share one type, so swapping two arguments still compiles; keep
     * the order identical to the field and toString order, mute first and merge last.
     */
    public ButtonStateInfo(String callUUID, IButtonState muteControlState, IButtonState keypadControlState, IButtonState audioRouteControlState, IButtonState holdControlState, IButtonState recordControlState, IButtonState switch2CarrierControlState, IButtonState transferControlState, IButtonState parkControlState, IButtonState flipControlState, IButtonState endCallControlState, IButtonState callActionsControlState, IButtonState addCallControlState, IButtonState mergeCallControlState) {
        // No argument is checked: a null UUID or state is stored and later printed as null by
        // toString.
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
    public IButtonState getMuteControlState() {
        // Each getter returns its field's reference directly, so callers share the same
        // IButtonState object held here.
        return muteControlState;
    }

    /**
     * 键盘按钮状态
     */
    public IButtonState getKeypadControlState() {
        return keypadControlState;
    }

    /**
     * 音频路由按钮状态
     */
    public IButtonState getAudioRouteControlState() {
        return audioRouteControlState;
    }

    /**
     * 保持按钮状态
     */
    public IButtonState getHoldControlState() {
        return holdControlState;
    }

    /**
     * 录音控制按钮状态
     */
    public IButtonState getRecordControlState() {
        return recordControlState;
    }

    /**
     * 切换载体按钮状态
     */
    public IButtonState getSwitch2CarrierControlState() {
        return switch2CarrierControlState;
    }

    /**
     * 转接按钮状态
     */
    public IButtonState getTransferControlState() {
        return transferControlState;
    }

    /**
     * 停车按钮状态
     */
    public IButtonState getParkControlState() {
        return parkControlState;
    }

    /**
     * 翻转按钮状态
     */
    public IButtonState getFlipControlState() {
        return flipControlState;
    }

    /**
     * 结束通话按钮状态
     */
    public IButtonState getEndCallControlState() {
        return endCallControlState;
    }

    /**
     * call action按钮状态
     */
    public IButtonState getCallActionsControlState() {
        return callActionsControlState;
    }

    /**
     * 添加通话按钮状态
     */
    public IButtonState getAddCallControlState() {
        return addCallControlState;
    }

    /**
     * 合并通话按钮状态
     */
    public IButtonState getMergeCallControlState() {
        // Last state in the constructor's parameter list and in toString output.
        return mergeCallControlState;
    }

    @Override
    public String toString() {
        // Builds one line in field order with commas and no spaces, e.g.
        // ButtonStateInfo{callUUID=abc,muteControlState=...,mergeCallControlState=...}; each state
        // is rendered by its own toString, or as null.
        return "ButtonStateInfo{" +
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
                "}";
    }
}
