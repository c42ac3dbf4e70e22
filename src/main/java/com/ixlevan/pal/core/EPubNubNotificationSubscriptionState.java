package com.ixlevan.pal.core;

/** Whether the PubNub client is subscribed. */
public enum EPubNubNotificationSubscriptionState {
    NOT_SUBSCRIBED,
    SUBSCRIBED
}
