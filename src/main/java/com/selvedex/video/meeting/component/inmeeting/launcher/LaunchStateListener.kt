package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.IMeetingError

/**
 * Observes LaunchState transitions and errors tied to a particular state.
 */
interface LaunchStateListener {
    /**
     * Notified when launch state is changed
     */
    fun onStateChanged(oldState: LaunchState, newState: LaunchState)

    /**
     * Notified when error happens at given state
     */
    fun onStateError(error: IMeetingError, state: LaunchState)
}
