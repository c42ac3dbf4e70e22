/*
 * Callback contract an app implements to follow one account: its registration state with a ready
 * flag and reason, calls appearing in or leaving the incoming and managed sets, and reports about
 * call events, network state, missing audio, reconnecting and calls that have ended.
 */
package com.ixlevan.rcrtc;

import com.ixlevan.rtc.CallEvent;
import com.ixlevan.rtc.CallInfo;
import com.ixlevan.rtc.NetworkState;
import com.ixlevan.rtc.NoAudioReport;

/** Hears the calls and the state of an RCRTCAccount. */
public interface IRCRTCAccountListener {
    void onAccountStateChanged(boolean ready, RCRTCAccountState state, String reason);

    void onIncomingCallAppear(RCRTCCall call);

    void onIncomingCallDisappear(RCRTCCall call);

    void onManagedCallAppear(RCRTCCall call);

    void onManagedCallDisappear(RCRTCCall call);

    void onReportCallEvent(CallEvent event);

    void onReportNetworkState(NetworkState state, String uuid);

    void onReportNoAudio(NoAudioReport report);

    void onReportReconnecting(boolean isReconnecting, String uuid);

    void onReportTerminatedCallInfo(CallInfo info);

    void onSipProvisioningBecomeInvalid();
}
