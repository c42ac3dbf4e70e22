/*
 * Defines what a screen must offer for video-conference scenarios: showing a meeting item, its
 * details, or a waiting room in a given mode, plus a resource-based alert whose format arguments
 * default to empty arrays.
 */
package com.selvedex.video.meeting.common.action

import androidx.annotation.StringRes
import base.BaseView
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode

/**
 * A view that shows alerts and provides methods for RCV scenarios
 */
interface RcvMeetingActions : BaseView {

    fun showMeetingItem(item: IMeetingItemWrapper)

    fun showMeetingInfo(meetingInfo: XMeetingInfo)

    fun showWaitingRoom(meetingInfo: XMeetingInfo, mode: WaitingRoomMode)

    fun alert(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        titleArgs: Array<Any> = emptyArray(),
        messageArgs: Array<Any> = emptyArray()
    )
}
