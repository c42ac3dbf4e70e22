/*
 * Holds an immutable snapshot of one call's UUID together with fourteen IButtonState values, one
 * for each call control such as mute, hold, transfer or video. The constructor stores every
 * argument as given, the getters return those same references, and toString lists them all for
 * logging. There are no setters or validation, so each instance reflects exactly what its creator
 * passed in.
 */
package com.selvedex.core.phone.telephony;

/**
 * Final and with only final fields, so an instance never changes after construction. Any state
 * change means building a new instance.
 */
public final class ButtonStateInfo {
    /**
     * Fields are package-private, so code in the same package can read them directly as well as
     * through the getters.
     */
    final String callUUID;
    final IButtonState muteControlState;
    final IButtonState keypadControlState;
    final IButtonState audioRouteControlState;
    final IButtonState holdControlState;
    final IButtonState recordControlState;
    final IButtonState switch2CarrierControlState;
    final IButtonState transferControlState;
    final IButtonState parkControlState;
    final IButtonState flipControlState;
    final IButtonState endCallControlState;
    final IButtonState callActionsControlState;
    final IButtonState addCallControlState;
    final IButtonState mergeCallControlState;
    final IButtonState videoControlState;

    /**
     * Takes fifteen positional arguments, fourteen of them of the same type. Swapping two state
     * arguments therefore compiles without error and silently mislabels those controls. Nulls are
     * accepted, because nothing here checks them.
     */
    public ButtonStateInfo(String callUUID, IButtonState muteControlState, IButtonState keypadControlState, IButtonState audioRouteControlState, IButtonState holdControlState, IButtonState recordControlState, IButtonState switch2CarrierControlState, IButtonState transferControlState, IButtonState parkControlState, IButtonState flipControlState, IButtonState endCallControlState, IButtonState callActionsControlState, IButtonState addCallControlState, IButtonState mergeCallControlState, IButtonState videoControlState) {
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
        this.videoControlState = videoControlState;
    }

    /**
     * Each getter returns the stored reference itself, with no copy or default value, so a null
     * passed to the constructor comes back as null.
     */
    public IButtonState getAddCallControlState() {
        return this.addCallControlState;
    }

    public IButtonState getAudioRouteControlState() {
        return this.audioRouteControlState;
    }

    public IButtonState getCallActionsControlState() {
        return this.callActionsControlState;
    }

    public String getCallUUID() {
        return this.callUUID;
    }

    public IButtonState getEndCallControlState() {
        return this.endCallControlState;
    }

    public IButtonState getFlipControlState() {
        return this.flipControlState;
    }

    public IButtonState getHoldControlState() {
        return this.holdControlState;
    }

    public IButtonState getKeypadControlState() {
        return this.keypadControlState;
    }

    public IButtonState getMergeCallControlState() {
        return this.mergeCallControlState;
    }

    public IButtonState getMuteControlState() {
        return this.muteControlState;
    }

    public IButtonState getParkControlState() {
        return this.parkControlState;
    }

    public IButtonState getRecordControlState() {
        return this.recordControlState;
    }

    public IButtonState getSwitch2CarrierControlState() {
        return this.switch2CarrierControlState;
    }

    public IButtonState getTransferControlState() {
        return this.transferControlState;
    }

    public IButtonState getVideoControlState() {
        return this.videoControlState;
    }

    @Override
    public String toString() {
        // Builds one line in field declaration order, such as
        // ButtonStateInfo{callUUID=abc,muteControlState=...}. A null field prints as null, and
        // each state's text comes from IButtonState's own toString.
        return "ButtonStateInfo{callUUID=" + this.callUUID + ",muteControlState=" + this.muteControlState + ",keypadControlState=" + this.keypadControlState + ",audioRouteControlState=" + this.audioRouteControlState + ",holdControlState=" + this.holdControlState + ",recordControlState=" + this.recordControlState + ",switch2CarrierControlState=" + this.switch2CarrierControlState + ",transferControlState=" + this.transferControlState + ",parkControlState=" + this.parkControlState + ",flipControlState=" + this.flipControlState + ",endCallControlState=" + this.endCallControlState + ",callActionsControlState=" + this.callActionsControlState + ",addCallControlState=" + this.addCallControlState + ",mergeCallControlState=" + this.mergeCallControlState + ",videoControlState=" + this.videoControlState + "}";
    }
}
