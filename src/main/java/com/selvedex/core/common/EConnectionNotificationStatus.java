/*
 * Declares no constants, so only null can hold this type.
 */
package com.selvedex.core.common;

public enum EConnectionNotificationStatus {
    ;
}
