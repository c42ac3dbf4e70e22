/*
 * Reports hand off panel events: title, visibility and expansion changes, and a room picked by its
 * join ID.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

interface HandOffCallback {
    fun onHandOffTitleChanged(title: String)

    fun onHandOffVisibilityChanged(isVisible: Boolean)

    fun onHandOffRoomSelected(joinId: String)

    fun onHandOffExpandedChanged(isExpanded: Boolean)
}
