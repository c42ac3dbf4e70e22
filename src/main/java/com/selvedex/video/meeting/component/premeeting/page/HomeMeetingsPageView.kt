/*
 * Callbacks HomeMeetingsPagePresenter uses to push the PMI, join link, E2EE flags and schedule
 * results or failures to the page.
 */
package com.selvedex.video.meeting.component.premeeting.page

import com.selvedex.video.meeting.zoom.ScheduleOptions
import base.BaseView

interface HomeMeetingsPageView : BaseView {
    fun showJoinUri(joinUri: String, showE2eeSetup: Boolean)
    fun showScheduleError()
    fun showPmi(pmi: String, showE2eeSetup: Boolean)
    fun setUseE2eeForInstant(use: Boolean)
    fun showSchedule(options: ScheduleOptions?)
}
