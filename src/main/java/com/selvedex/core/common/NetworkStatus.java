/*
 * Network status enum whose only constant is NOTREACHABLE.
 */
package com.selvedex.core.common;

public enum NetworkStatus {
    NOTREACHABLE;
}
