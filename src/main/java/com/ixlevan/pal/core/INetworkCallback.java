package com.ixlevan.pal.core;

/** Receives the response of one XNetworkRequest. */
public abstract class INetworkCallback {
    public abstract void onResponse(XNetworkResponse response);
}
