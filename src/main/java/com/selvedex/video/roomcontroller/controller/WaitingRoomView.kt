/*
 * Callbacks a host calls on the waiting screen; only reset must be implemented.
 */
package com.selvedex.video.roomcontroller.controller

interface WaitingRoomView {

    fun onViewDetached() {}

    fun reset()

    fun hideMeetingDetailTip() {}
}
