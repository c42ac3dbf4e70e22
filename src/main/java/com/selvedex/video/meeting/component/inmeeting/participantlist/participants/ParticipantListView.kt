/*
 * Declares the calls that drive the participant list screen. These cover list model updates with
 * search text and a total count, per-participant rows and menus, and meeting-wide host controls
 * such as mute all, video and chat permission. They also cover loading and scroll state and
 * meeting lifecycle events. Implementations extend BaseView and keep whatever state these calls
 * produce; the interface itself holds none and fixes no call order.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import base.BaseView
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListViewModel
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent

interface ParticipantListView : BaseView {
    // participant list basics
    fun updateListModel(listModel: IParticipantListViewModel, searchText: String?, totalCount: Int)
    fun showUnreadCount(unreadCount: Int)
    fun onReconnecting()
    fun onSearchCleared()
    fun onCountChanged(count: Int)
    fun showNoResults()
    fun onPermissionsChanged()
    fun onPanelOpened()
    fun closeParticipantList()

    // individual participant interactions
    fun showParticipantMenu(participant: IParticipant)
    /**
     * Carries the participant together with flags for host, self and moderator roles, the
     * participant count, the local raised-hand state and the waiting-room setting, so one call
     * delivers every input for the update.
     */
    fun updateParticipant(participant: IParticipant, isHost: Boolean, isMe: Boolean, isModerator: Boolean, participantCount: Int, isLocalParticipantHandRaised: Boolean, isWaitingRoomEnabled: Boolean)
    fun hideMenu()
    fun setHandRaised(isHandRaised: Boolean)

    // meeting state changes
    fun setVideoEnabled(isEnabled: Boolean)
    fun setMuteAllEnabled(isMuteAllEnabled: Boolean)
    fun updateMuteAllState(muteAll: Boolean)
    fun updateMuteVideoAllState(muteVideoAll: Boolean)
    fun onVideoAllEnabled()
    fun setAllowChat(isAllowed: Boolean)
    fun onLowerAllHands()
    fun showRecordingState(isRecording: Boolean)

    // ui state management
    fun resetView()
    fun refreshList()
    fun scrollToTop()
    fun scrollToPosition(position: Int)
    fun setLoading(isLoading: Boolean)
    fun hideLoading()
    fun clearSelection()
    fun showEmptyState()
    /**
     * Delivers the chat, video and mute-all permissions and the isHost flag together in one call.
     */
    fun updateHostControls(isAllowChat: Boolean, isVideoEnabled: Boolean, isMuteAllEnabled: Boolean, isHost: Boolean)
    fun updateSectionCount(position: Int, count: Int)

    // meeting lifecycle
    fun onRcvEvent(event: RcvEvent)
    fun onMeetingEnded()
    fun onLeaveMeeting()
    fun onHostChanged()

    // notifications and messages
    fun startConversation(pid: String)
    fun showError(errorType: MeetingErrorType)
    fun dismissDialog()

    // data operations
    fun notifyDataChanged()
}
