package com.ixlevan.rcrtc;

import java.util.HashMap;

/** Hears the state and the reported events of the RCRTCEngine. */
public interface IRCRTCEngineListener {
    void onStateChanged(RCRTCEngineState state);

    void onEventReported(String name, HashMap<String, String> info);
}
