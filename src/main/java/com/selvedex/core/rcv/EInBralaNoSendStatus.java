/*
 * Two constants: FAIL has ordinal 0 and SUCCESS has ordinal 1, in declared order.
 */
package com.selvedex.core.rcv;

public enum EInBralaNoSendStatus {
    FAIL,
    SUCCESS;
}
