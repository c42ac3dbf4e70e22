package com.ixlevan.pal.callkit;

/** Hears what the system's call UI (Telecom) does to a CallKitCall. */
public interface ICallKitCallListener {
    void onCallkitReady();

    void onAnswer();

    void onReject();

    void onDisconnect();

    void onHold();

    void onUnhold();
}
