package com.selvedex.rse.core;

/** How the room's server API version compares with the app's. */
public enum ServerApiVersion {
    SAME,
    ASCENDING,
    DESCENDING,
    FAIL,
}
