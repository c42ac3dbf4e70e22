/*
 * Declares, without implementing, a channel messaging client: a delegate receives events, channels
 * are subscribed, unsubscribed and published to by name, and logging can be toggled.
 */
package com.selvedex.core.rcv;

public abstract class IPubnubNotificationClient {
    public abstract boolean isLoggingEnable();

    public abstract void onDestory();

    public abstract void publish(String channel, String message);

    public abstract void setDelegate(IPubnubNotificationClientDelegate delegate);

    public abstract void setLogging(boolean b);

    public abstract void subscribe(String channel);

    public abstract void unsubscribe(String channel);
}
