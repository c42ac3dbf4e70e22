package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import config.AppConfigProvider
import configuration.MeetingConfiguration

internal object MeetingConfigurationProvider : Function0<MeetingConfiguration> {
    override fun invoke() = AppConfigProvider.getConfiguration("meeting") as MeetingConfiguration
}
