/*
 * Supplies a calendar-setting delegate that ignores the notice that available calendar info has
 * loaded.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import com.selvedex.core.common.IExternalCalendarSettingDelegate

class CalendarSettingDelegate : IExternalCalendarSettingDelegate() {
    override fun onAvailableCalendarsInfoLoaded(hasNewCalendarSource: Boolean) {
        // do nothing
    }
}
