/*
 * Five call quality grades, declared in order from GOOD to WORSE.
 */
package com.selvedex.phone.telephony.activecall

enum class CallQualityLevel {
    GOOD,
    FAIR,
    POOR,
    BAD,
    WORSE
}
