package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.video.meeting.component.inmeeting.InMeetingComponents

/**
 * The default [MeetingLauncherProvider] which returns the [MeetingLauncher] from [InMeetingComponents].
 */
class DefaultMeetingLauncherProvider : MeetingLauncherProvider {
    /**
     * The launcher is looked up from InMeetingComponents on every call and is never cached.
     */
    override fun getLauncher(): MeetingLauncher =
        InMeetingComponents.launcherApi.getLauncher()
}
