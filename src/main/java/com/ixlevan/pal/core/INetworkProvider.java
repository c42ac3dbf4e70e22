/*
 * Sends an XNetworkRequest, answering through an INetworkCallback, and can be reset.
 */
package com.ixlevan.pal.core;

/** Implemented by NetworkProviderImpl. */
public abstract class INetworkProvider {
    public abstract void request(XNetworkRequest request, INetworkCallback networkCallback);

    public abstract void reset();
}
