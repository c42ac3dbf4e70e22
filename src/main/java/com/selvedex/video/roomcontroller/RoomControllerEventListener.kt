/*
 * Callbacks for room-controller meeting events, connection changes with their disconnect reason,
 * and changes in the room's activity state.
 */
package com.selvedex.video.roomcontroller

import com.selvedex.core.rcv.RcvEventName

interface RoomControllerEventListener {

    fun onRcvEvent(eventName: RcvEventName?, errorInfo: ControllerAlertError?, isHandOff: Boolean)

    fun onConnectionChanged(connected: Boolean, errorTypes: DisconnectType)

    fun onStateChanged(isRoomActive: Boolean)
}
