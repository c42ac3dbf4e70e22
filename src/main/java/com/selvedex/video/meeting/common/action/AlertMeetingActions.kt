package com.selvedex.video.meeting.common.action

import androidx.annotation.StringRes
import base.BaseView

/**
 * A view that provides methods for displaying different alerts
 */
interface AlertMeetingActions : BaseView {

    fun showMeetingError()

    fun dismissAlert()

    /**
     * Empty argument arrays leave both string resources unformatted. Otherwise they fill the
     * placeholders.
     */
    fun alert(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        titleArgs: Array<Any> = emptyArray(),
        messageArgs: Array<Any> = emptyArray()
    )
}
