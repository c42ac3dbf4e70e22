/*
 * Lists three player readiness states: preparing, ready and error.
 */
package com.selvedex.foundation.media.player

enum class PlayerState {
    PREPARING,
    READY,
    ERROR
}
