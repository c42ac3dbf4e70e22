package com.selvedex.video.meeting.common.action

import androidx.annotation.StringRes
import base.BaseView
import com.selvedex.core.video.IZoomMeetingItemWrapper

/**
 * A view that shows alerts and provides methods for Zoom scenarios
 */
interface ZoomItemMeetingActions : BaseView {

    /**
     * The item wrapper carries the Zoom meeting to display.
     */
    fun showZoomMeetingItem(item: IZoomMeetingItemWrapper)

    /**
     * Empty argument arrays show the string resources unformatted. Otherwise they fill the
     * placeholders.
     */
    fun alert(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        titleArgs: Array<Any> = emptyArray(),
        messageArgs: Array<Any> = emptyArray()
    )
}
