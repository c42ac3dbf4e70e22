/*
 * Gives access to a LaunchController through one read-only property.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

interface LaunchControllerProvider {
    val controller: LaunchController
}
