/*
 * Narrows l0_2 so implementers supply only S, since L defaults to doing nothing.
 */
package com.selvedex.video.meeting.zoom.pair

import us.zoom.sdk.k0_2
import us.zoom.sdk.l0_2

interface PairingRoomDelegate : l0_2 {
    override fun L(event: k0_2.a_2?) {}

    override fun S(error: k0_2.b_2?, devicePairingResult: Long)
}
