/*
 * The three display modes, each giving RingOrderAdapter a different row layout.
 */
package com.selvedex.foundation.settings.incomingcall

enum class RingOrderMode {
    NORMAL, SORT, DELETE
}
