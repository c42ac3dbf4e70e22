/*
 * Which way a widget resize moves: up or down one size.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

enum class ResizeDirection {
    ENLARGE,
    SHRINK
}
