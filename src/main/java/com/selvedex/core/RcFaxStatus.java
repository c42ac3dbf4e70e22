/*
 * Fax states: INBOUND, four outbound stages, and UNDEFINED.
 */
package com.selvedex.core;

public enum RcFaxStatus {
    INBOUND,
    OUTBOUND_DRAFT,
    OUTBOUND_FAILED,
    OUTBOUND_QUEUED,
    OUTBOUND_SUCCESS,
    UNDEFINED
}
