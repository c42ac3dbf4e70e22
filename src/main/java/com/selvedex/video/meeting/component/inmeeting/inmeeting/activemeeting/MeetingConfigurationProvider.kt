/*
 * Callable that returns the current config from AppConfigProvider each time it is invoked.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import config.AppConfigProvider

internal object MeetingConfigurationProvider : Function0<AppConfigProvider> {
    override fun invoke() = AppConfigProvider.getConfig()
}
