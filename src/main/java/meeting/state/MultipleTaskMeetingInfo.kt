/*
 * Bundles a nullable meeting id and unread chat message with flags saying whether the host-unmuted
 * and host-video dialogs should show.
 */
package meeting.state

import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage

data class MultipleTaskMeetingInfo(
    val meetingId: String?,
    val unreadChatMessage: UnreadChatMessage?,
    val shouldShowUnmutedByHostDialog: Boolean,
    val shouldShowVideoTurnOnByHostDialog: Boolean
)
