package com.selvedex.video.meeting.component.inmeeting.launcher

/**
 * Provides the [MeetingLauncher].
 */
fun interface MeetingLauncherProvider {

    /**
     * Returns the [MeetingLauncher].
     */
    fun getLauncher(): MeetingLauncher
}
