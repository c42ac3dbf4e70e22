package com.selvedex.video.meeting.component.inmeeting.hints

import com.selvedex.core.rcv.RcvEvent

/**
 * Convenience adapter with empty default implementations.
 * Extend this to avoid overriding methods you don't need.
 */
open class RcvEventObserverAdapter : RcvEventObserver {
    /**
     * Every callback is a no-op, so unneeded events are just dropped.
     */
    override fun onBanner(event: RcvEvent) {}
    override fun onAlert(event: RcvEvent) {}
    override fun onToast(event: RcvEvent?) {}
}
