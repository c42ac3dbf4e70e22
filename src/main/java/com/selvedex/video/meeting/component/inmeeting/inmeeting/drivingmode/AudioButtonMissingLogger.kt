/*
 * Writes a fixed log line under the "DrivingModeFragment" tag when the driving mode audio button
 * or its drawable is unavailable.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.drivingmode

import com.selvedex.uikit.utils.Logger2

internal object AudioButtonMissingLogger {
    operator fun invoke() {
        Logger2.log(
            "DrivingModeFragment",
            StringBuffer().append("(DrivingModeFragment.kt:311) invoke ")
                .append("Can not get AudioButton at Driving Mode Fragment").toString()
        )
    }
}
