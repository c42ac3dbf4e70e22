/*
 * Exposes the current LaunchState and lets callers add or remove LaunchStateListener instances.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

interface LaunchController {
    fun getState(): LaunchState

    fun addListener(listener: LaunchStateListener)

    fun removeListener(listener: LaunchStateListener)
}
