/*
 * Records a denied fine-location permission result: it logs the outcome and sends a false
 * permission event to analytics each time it is invoked.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.Manifest
import app.logging.InMeetingLogger
import com.selvedex.video.roomcontroller.RoomControllerAnalytics

internal object ClearLocationPermissionAction : () -> Unit {
    override fun invoke() {
        InMeetingLogger.logPermissionResult(Manifest.permission.ACCESS_FINE_LOCATION, false)
        RoomControllerAnalytics.trackPermission(false)
    }
}
