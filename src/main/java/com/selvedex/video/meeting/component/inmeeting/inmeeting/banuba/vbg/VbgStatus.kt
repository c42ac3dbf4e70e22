/*
 * Closed set of four singleton states for a background: loading, ready, failed and idle.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

sealed class VbgStatus {
    object VbgStatusLoading : VbgStatus()
    object VbgStatusReady : VbgStatus()
    object VbgStatusFailed : VbgStatus()
    object VbgStatusIdle : VbgStatus()
}
