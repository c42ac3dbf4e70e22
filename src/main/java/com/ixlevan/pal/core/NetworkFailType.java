package com.ixlevan.pal.core;

/** Why an XNetworkRequest got no HTTP response. */
public enum NetworkFailType {
    NONE,
    TIMEOUT,
    CONNECTION,
    OTHER
}
