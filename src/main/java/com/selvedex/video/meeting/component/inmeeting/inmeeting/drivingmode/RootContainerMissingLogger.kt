/*
 * Logs at info level under the "DrivingModeFragment" tag that the driving mode root container was
 * not available for cutout padding.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.drivingmode

import com.selvedex.uikit.utils.Logger2

internal object RootContainerMissingLogger {
    operator fun invoke() {
        Logger2.i(
            "DrivingModeFragment",
            StringBuffer().append("(DrivingModeFragment.kt:249) invoke ")
                .append("The rootContainerView is null").toString()
        )
    }
}
