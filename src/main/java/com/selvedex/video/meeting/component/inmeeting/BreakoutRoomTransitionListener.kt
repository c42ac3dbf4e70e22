/*
 * Callbacks for breakout room moves and events. Every method has an empty default, so an
 * implementer overrides only the ones it needs.
 */
package com.selvedex.video.meeting.component.inmeeting

import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IMeetingError

interface BreakoutRoomTransitionListener {
    fun onBreakoutRoomTransition() {}
    fun onBreakoutRoomTransition(type: EBreakoutRoomsEventType, error: IMeetingError?) {}
    fun onBreakoutRoomTransitionBegin() {}
    fun onBreakoutRoomTransitionCompleted() {}
    fun onBreakoutRoomTransitionFinished() {}
    fun onBreakoutRoomsClosed() {}
    fun onBreakoutRoomsOpenStateChanged(open: Boolean) {}
    fun onBreakoutRoomsEvent(eventType: EBreakoutRoomsEventType, error: IMeetingError?) {}
    fun onRoomTransition() {}
}
