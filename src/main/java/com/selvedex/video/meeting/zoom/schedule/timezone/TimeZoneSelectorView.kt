/*
 * Lets a presenter hand a loaded time zone list to its view.
 */
package com.selvedex.video.meeting.zoom.schedule.timezone

import com.selvedex.core.video.IRcTimeZoneItem
import base.BaseView

interface TimeZoneSelectorView : BaseView {
    fun showTimeZones(timeZoneList: List<IRcTimeZoneItem>)
}
