package com.ixlevan.rcrtc;

/** Level of a line logged through RCRTCEngine.log. */
public enum RCRTCLogLevel {
    RCRTCLogLevelNone,
    RCRTCLogLevelVerbose,
    RCRTCLogLevelDebug,
    RCRTCLogLevelInfo,
    RCRTCLogLevelWarning,
    RCRTCLogLevelError,
    RCRTCLogLevelFatal
}
