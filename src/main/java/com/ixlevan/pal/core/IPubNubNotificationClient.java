/*
 * PubNub client: takes a delegate, starts with origin, keys and user id, then subscribes,
 * unsubscribes and publishes by channel until stop.
 */
package com.ixlevan.pal.core;

/** Implemented by PubNubNotificationClient. */
public abstract class IPubNubNotificationClient {
    public abstract void setDelegate(IPubNubNotificationClientDelegate delegate);

    public abstract boolean start(String origin, String subscribeKey, String authKey, String userId);

    public abstract void stop();

    public abstract void subscribe(String channel);

    public abstract void unsubscribe(String channel);

    public abstract void publish(String channelName, String message);
}
