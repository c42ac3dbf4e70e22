package com.selvedex.core;

/**
 * Forwarding rule mode: REGULAR, RINGGROUP or SOFTPHONES.
 */
public enum EForwardingRuleMode {
    REGULAR,
    RINGGROUP,
    SOFTPHONES
}
