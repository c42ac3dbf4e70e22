package com.ixlevan.pal.core;

/** Reachability of the network. */
public enum XNetworkStatus {
    NOTREACHABLE,
    REACHABLEVIAWIFI,
    REACHABLEVIAWWAN
}
