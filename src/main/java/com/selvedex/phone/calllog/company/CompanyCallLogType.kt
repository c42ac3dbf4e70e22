/*
 * Lists the call and fax categories that company call logs can be filtered by.
 */
package com.selvedex.phone.calllog.company

enum class CompanyCallLogType {
    ALL_CALL,
    MISSED_CALL,
    INBOUND_CALL,
    OUTBOUND_CALL,
    SENT_FAX,
    RECEIVED_FAX
}
