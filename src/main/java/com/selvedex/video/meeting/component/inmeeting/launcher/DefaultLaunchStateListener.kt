/*
 * Implements LaunchStateListener with empty bodies, so subclasses override only the callbacks they
 * need.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.IMeetingError

open class DefaultLaunchStateListener : LaunchStateListener {
    override fun onStateChanged(oldState: LaunchState, newState: LaunchState) {}

    override fun onStateError(error: IMeetingError, state: LaunchState) {}
}
