package com.selvedex.core.rcv;

/**
 * Two constants: NOTSUBSCRIBED has ordinal 0 and SUBSCRIBED has ordinal 1.
 */
public enum EPubnubNotificationSubscriptionState {
    NOTSUBSCRIBED,
    SUBSCRIBED;
}
