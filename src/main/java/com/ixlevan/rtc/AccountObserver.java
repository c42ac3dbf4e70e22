/*
 * Declares the callbacks an account reports through: calls appearing and disappearing, state,
 * network and reconnection changes, provisioning and per-call reports. Account.setObserver is the
 * method that takes an instance.
 */
package com.ixlevan.rtc;

public abstract class AccountObserver {
    public abstract void onIncomingCallAppear(Call call);

    public abstract void onIncomingCallDisappear(Call call);

    public abstract void onManagedCallAppear(Call call);

    public abstract void onManagedCallDisappear(Call call);

    public abstract void onRefreshSipInfo();

    public abstract void onReportCallEvent(CallEvent callEvent);

    public abstract void onReportNetworkState(NetworkState stateCode, String info);

    public abstract void onReportNoAudioCall(NoAudioReport info);

    public abstract void onReportReconnecting(boolean resumeInputVideo, String calls);

    public abstract void onReportTerminatedCallInfo(CallInfo info);

    public abstract void onSipProvisioningBecomeInvalid();

    public abstract void onStateChanged(boolean registered, AccountState state, String reason);
}
