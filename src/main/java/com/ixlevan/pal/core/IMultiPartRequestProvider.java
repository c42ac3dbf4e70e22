/*
 * Sends one XNetworkRequest as multipart and answers through an INetworkCallback.
 */
package com.ixlevan.pal.core;

/** Implemented by MultiPartRequestProviderImpl. */
public abstract class IMultiPartRequestProvider {
    public abstract void request(XNetworkRequest request, INetworkCallback networkCallback);
}
