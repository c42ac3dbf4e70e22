package com.ixlevan.rtc;

/** Generation of a cellular network. */
public enum RtcNetworkCategory {
    CELLULARUNKNOWN,
    CELLULAR2G,
    CELLULAR3G,
    CELLULAR4G
}
