/*
 * Stateless callable that logs the fine location permission as denied and records a handoff error
 * for the missing Bluetooth permission.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import android.Manifest
import app.logging.InMeetingLogger
import com.selvedex.video.roomcontroller.RoomControllerAnalytics

internal object BluetoothPermissionMissingAction : Function0<Unit> {

    override fun invoke() {
        InMeetingLogger.logPermissionResult(Manifest.permission.ACCESS_FINE_LOCATION, false)
        RoomControllerAnalytics.trackHandoffError("No Bluetooth permission")
    }
}
