/*
 * Single-constant enum, so INBOUND is its only non-null value.
 */
package com.selvedex.core.phone.telephony;

public enum ECallSwitchDirection {
    INBOUND;
}
