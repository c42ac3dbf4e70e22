/*
 * The three sizes a resizable widget can take.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

enum class WidgetSize {
    SMALL,
    MEDIUM,
    LARGE
}
