/*
 * Authorization states: connected, not connected, or token expired.
 */
package com.selvedex.core.common;

public enum EAuthStatus {
    CONNECTED,
    NOT_CONNECTED,
    TOKEN_EXPIRED;
}
