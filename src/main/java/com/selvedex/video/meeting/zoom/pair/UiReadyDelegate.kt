/*
 * Wraps a PairingRoomDelegate in a WeakGuard tied to a BaseView and forwards L and S only while
 * the guard reports isValid and yields a target, otherwise dropping the callback.
 */
package com.selvedex.video.meeting.zoom.pair

import base.BaseView
import com.selvedex.foundation.app.platform.WeakGuard
import us.zoom.sdk.k0_2

class UiReadyDelegate(
    delegate: PairingRoomDelegate,
    uiReadyChecker: BaseView
) : PairingRoomDelegate {

    private val safeDelegate = WeakGuard(delegate, uiReadyChecker)

    override fun L(event: k0_2.a_2?) {
        if (!safeDelegate.isValid) return
        safeDelegate.target?.L(event)
    }

    override fun S(error: k0_2.b_2?, devicePairingResult: Long) {
        if (!safeDelegate.isValid) return
        safeDelegate.target?.S(error, devicePairingResult)
    }
}
