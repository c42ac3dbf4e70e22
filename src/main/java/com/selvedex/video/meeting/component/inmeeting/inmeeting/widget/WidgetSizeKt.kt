/*
 * Extension helpers that step a widget through SMALL, MEDIUM and LARGE, one size per step.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

fun ResizeDirection.opposite(): ResizeDirection = when (this) {
    ResizeDirection.ENLARGE -> ResizeDirection.SHRINK
    ResizeDirection.SHRINK -> ResizeDirection.ENLARGE
}

/**
 * Only MEDIUM uses forward; the end sizes can move only one way, so SMALL always enlarges and
 * LARGE always shrinks.
 */
fun WidgetSize.toResizeDirection(forward: Boolean): ResizeDirection = when (this) {
    WidgetSize.SMALL -> ResizeDirection.ENLARGE
    WidgetSize.MEDIUM -> if (forward) ResizeDirection.ENLARGE else ResizeDirection.SHRINK
    WidgetSize.LARGE -> ResizeDirection.SHRINK
}

/**
 * Moves one step and stops at the ends: ENLARGE from MEDIUM or LARGE gives LARGE, and SHRINK from
 * MEDIUM or SMALL gives SMALL.
 */
fun ResizeDirection.nextSize(currentState: WidgetSize): WidgetSize = when (this) {
    ResizeDirection.ENLARGE -> when (currentState) {
        WidgetSize.SMALL -> WidgetSize.MEDIUM
        else -> WidgetSize.LARGE
    }
    ResizeDirection.SHRINK -> when (currentState) {
        WidgetSize.LARGE -> WidgetSize.MEDIUM
        else -> WidgetSize.SMALL
    }
}
