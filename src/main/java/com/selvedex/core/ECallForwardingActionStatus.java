package com.selvedex.core;

/**
 * Call forwarding action outcome: NOERROR, INVALIDPHONENUMBER or UNKNOWNERROR.
 */
public enum ECallForwardingActionStatus {
    INVALIDPHONENUMBER,
    NOERROR,
    UNKNOWNERROR
}
