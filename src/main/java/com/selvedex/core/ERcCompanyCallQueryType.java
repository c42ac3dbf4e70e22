package com.selvedex.core;

/**
 * Company call query: all, inbound, outbound, missed, received or sent faxes.
 */
public enum ERcCompanyCallQueryType {
    QUERY_ALL,
    QUERY_INBOUND,
    QUERY_MISSED,
    QUERY_OUTBOUND,
    QUERY_RECEIVED_FAXES,
    QUERY_SENT_FAXES
}
