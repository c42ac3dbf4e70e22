package com.ixlevan.rcrtc;

/** Receives the engine's log lines. */
public interface IRCRTCLogListener {
    void onLog(String message, RCRTCLogLevel level, String tag, String file);
}
