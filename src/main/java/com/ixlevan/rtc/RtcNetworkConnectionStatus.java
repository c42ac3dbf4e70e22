package com.ixlevan.rtc;

/** Kind of the active network connection. */
public enum RtcNetworkConnectionStatus {
    NOCONNECTION,
    WIFI,
    CELLULAR
}
