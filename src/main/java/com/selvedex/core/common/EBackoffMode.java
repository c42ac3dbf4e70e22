/*
 * Backoff mode enum whose only constant is EMERGENCY.
 */
package com.selvedex.core.common;

public enum EBackoffMode {
    EMERGENCY;
}
