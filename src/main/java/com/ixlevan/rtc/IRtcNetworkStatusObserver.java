package com.ixlevan.rtc;

/** Told by IRtcNetworkStatusProvider when the network status changes. */
public abstract class IRtcNetworkStatusObserver {
    public abstract void onNetworkStatusChanged(XRtcNetworkInfomation information);
}
