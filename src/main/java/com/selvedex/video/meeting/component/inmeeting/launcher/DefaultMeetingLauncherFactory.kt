package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.video.meeting.component.inmeeting.InMeetingComponents

/**
 * The default [LaunchControllerProvider] which returns the [LaunchController] from [InMeetingComponents].
 */
class DefaultMeetingLauncherFactory : LaunchControllerProvider {
    /**
     * The getter runs on every access, so the controller is fetched again from InMeetingComponents
     * each time.
     */
    override val controller: LaunchController
        get() = InMeetingComponents.launcherStateApi.controller
}
