/*
 * Holds one timing value, DIAL_IN_DELAY_TIME, given in milliseconds as 4000.
 */
package com.selvedex.common.branding

enum class IxvaLorTiming(val delayMillis: Int) {
    DIAL_IN_DELAY_TIME(4000)
}
