/*
 * Tells whether a caller id selection applies to SMS or to phone calls.
 */
package com.selvedex.core.phone.telephony;

public enum CallerIdSelectType {
    SMS,
    PHONE
}
