/*
 * Raise-hand count for a bubble, with an optional mutable click callback.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

data class RaiseHandUmiMessage(
    val totalCount: Int,
    var clickAction: (() -> Unit)? = null
)
