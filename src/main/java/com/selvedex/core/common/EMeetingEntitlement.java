/*
 * Declares no constants, so no non-null value of it exists.
 */
package com.selvedex.core.common;

public enum EMeetingEntitlement {
    ;
}
