package com.selvedex.video.meeting.zoom.pair

import base.BaseView
import base.FragmentCallbacks
import us.zoom.sdk.k0_2

/**
 * Implemented by PairingRoomFragment. The presenter calls one of these when a pairing attempt
 * ends.
 */
interface PairingRoomView : BaseView, FragmentCallbacks {

    /**
     * Called when the pairing attempt fails.
     *
     * @param errorCode error code
     */
    fun showPairFailure(errorCode: k0_2.b_2)

    /**
     * Called when the pairing operation is successful.
     */
    fun showPairSuccess()
}
