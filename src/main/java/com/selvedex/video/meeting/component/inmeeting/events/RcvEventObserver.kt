/*
 * Callback that receives each non-null event the dispatcher delivers.
 */
package com.selvedex.video.meeting.component.inmeeting.events

import com.selvedex.core.rcv.RcvEvent

interface RcvEventObserver {
    fun onRcvEvent(event: RcvEvent)
}
