/*
 * Extension that wraps any PairingRoomDelegate in a UiReadyDelegate checked against the given
 * view.
 */
package com.selvedex.video.meeting.zoom.pair

import base.BaseView

fun PairingRoomDelegate.createUiSafeDelegate(uiReadyChecker: BaseView): UiReadyDelegate {
    return UiReadyDelegate(this, uiReadyChecker)
}
