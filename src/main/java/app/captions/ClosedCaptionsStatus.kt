/*
 * Immutable snapshot of whether closed captions are on and their text size.
 */
package app.captions

import com.selvedex.core.rcv.ClosedCaptionsTextSize

data class ClosedCaptionsStatus(
    val isClosedCaptionsOn: Boolean,
    val closedCaptionsTextSize: ClosedCaptionsTextSize
)
