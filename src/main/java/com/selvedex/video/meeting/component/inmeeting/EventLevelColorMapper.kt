/*
 * Maps an RcvEventLevel to a colour resource: success, warning and danger each get their own
 * colour, and any other level falls back to a neutral colour.
 */
package com.selvedex.video.meeting.component.inmeeting

import com.attofficeathand.android.R
import com.selvedex.core.rcv.RcvEventLevel

class EventLevelColorMapper {
    fun getColorResForEventLevel(eventLevel: RcvEventLevel): Int {
        return when (eventLevel) {
            RcvEventLevel.SUCCESS -> R.color.colorSuccessB03
            RcvEventLevel.WARNING -> R.color.colorWarningF11
            RcvEventLevel.DANGER -> R.color.colorDangerB03
            else -> R.color.colorNeutralF01
        }
    }
}
