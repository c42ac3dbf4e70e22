/*
 * Names the launch states; declaration order fixes each constant's ordinal.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

enum class LaunchState {
    Idle,

    Starting,

    Joining,

    Ongoing
}
