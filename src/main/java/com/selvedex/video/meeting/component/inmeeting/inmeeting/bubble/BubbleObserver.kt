/*
 * Declares callbacks for three message kinds: reactions, unread chat and waiting room.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

interface BubbleObserver {
    fun onReaction(message: RaiseHandUmiMessage)
    fun onUnreadMessage(message: UnreadChatMessage)
    fun onWaitingRoom(message: WaitingRoomUmiMessage)
}
