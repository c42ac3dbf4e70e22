/*
 * Callbacks that a meeting detail screen forwards to its host: load more, invite and refresh.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail

interface MeetingDetailListener {
    fun onLoadMore()
    fun onInviteClicked()
    fun onRefresh()
}
