/*
 * Categories for a call's premise: off-premise or anything else.
 */
package com.selvedex.phone.telephony.activecall.widgets

enum class CallPremiseType {
    OFF_PREMISE,
    OTHERS
}
