/*
 * Gets grouped time zone items from a lazily created schedule controller and hands the view one
 * flat list of them.
 */
package com.selvedex.video.meeting.zoom.schedule.timezone

import com.selvedex.core.video.IZoomScheduleUiController
import com.selvedex.core.video.IRcTimeZoneItem
import com.selvedex.foundation.app.platform.ControllerFacade

class TimeZoneListPresenter(private val timeZoneSelectorView: TimeZoneSelectorView) {
    private val zoomScheduleUiController: IZoomScheduleUiController by lazy {
        ControllerFacade.createZoomScheduleUi()
    }

    // Flattens the grouped time zone lists into one list for the view.
    fun populateTimeZones() {
        timeZoneSelectorView.showTimeZones(
            arrayListOf<IRcTimeZoneItem>().also { item ->
                zoomScheduleUiController.timeZoneList.forEach {
                    // Nulls are dropped and order is kept, so groups [[a, null], [b]] become [a,
                    // b].
                    item.addAll(it.filterNotNull())
                }
            }
        )
    }
}
