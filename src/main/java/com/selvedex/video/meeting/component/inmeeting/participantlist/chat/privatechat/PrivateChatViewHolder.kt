/*
 * Renders one private chat conversation row. The constructor looks up the views once, and bind
 * fills them from an IInBralaNoConversation: avatar, name, unread styling, latest message,
 * timestamp, send-failure icon and unread badge. A conversation counts as a host conversation only
 * while a breakout room is open. Such a conversation gets a host label and a crown icon. When it
 * has no message yet, it shows a hint in place of the message and a blank time. The accessibility
 * description is built last because it reads back text already written into the name, time and
 * message views.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.badge.Badge
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.EInBralaNoSendStatus
import com.selvedex.core.rcv.IInBralaNoConversation
import com.selvedex.foundation.home.navigation.BadgeView
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

/**
 * ViewHolder for private chat conversation items
 */
class PrivateChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)
    private val nameView: TextView = itemView.findViewById(R.id.nameText)
    private val messageView: TextView = itemView.findViewById(R.id.messageText)
    private val timeView: TextView = itemView.findViewById(R.id.timeText)
    private val sendStatusIcon: FontIconTextView = itemView.findViewById(R.id.sendStatusIcon)
    private val chatBadge: BadgeView = itemView.findViewById(R.id.chatBadge)
    private val crownView: FontIconTextView = itemView.findViewById(R.id.crownView)

    /**
     * Check if this conversation is with the host (private chat with host in breakout rooms)
     */
    private fun isHostConversation(conversation: IInBralaNoConversation?): Boolean {
        // Both conditions must hold. A conversation flagged as chat with host is treated as
        // ordinary while no breakout room is open, and a null conversation gives false.
        return RcvMeetingsManager.getInstance().isBreakoutRoomOpened && conversation?.isChatWithHost() == true
    }

    /**
     * Bind conversation data to the view holder
     */
    fun bind(bralaNoConversation: IInBralaNoConversation) {
        // Computed once and reused for the host label and the empty-message hint;
        // updateCrownVisibility runs the same check again on its own.
        val isHostConversation = isHostConversation(bralaNoConversation)

        // Bind avatar
        bindAvatar(bralaNoConversation)

        // Bind crown icon visibility
        updateCrownVisibility(bralaNoConversation)

        // Set name with host label if necessary
        val label: String =
            if (isHostConversation) nameView.context.getString(R.string.private_host_label) else ""
        // Non-host conversations pass an empty label, so the one format resource covers both
        // cases.
        nameView.text = nameView.context.getString(
            R.string.display_name_with_label,
            bralaNoConversation.getConversationDisplayName(),
            label
        )

        // Bold the name if there are unread messages
        nameView.typeface = if (bralaNoConversation.getUMI() > 0) {
            // Any positive unread count bolds the name. The typeface is set in both branches, so a
            // recycled holder does not keep bold from an earlier row.
            Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // Set message view and timestamp
        val showEmptyHostMessageHint =
            isHostConversation && bralaNoConversation.latestMessage.isNullOrEmpty()
        // The hint replaces only a null or empty latest message in a host conversation. Other
        // conversations show latestMessage as it is, even when it is empty.
        messageView.text = when {
            showEmptyHostMessageHint -> messageView.context.getString(R.string.private_host_message_empty_hint)
            else -> bralaNoConversation.latestMessage
        }

        // The time is blanked while the hint shows, because no message exists to carry a
        // timestamp.
        timeView.text = if (!showEmptyHostMessageHint) {
            DurationFormatter.formatTimestamp(
                bralaNoConversation.messageTimestamp,
                itemView.context
            )
        } else {
            ""
        }

        // Set failed send status icon
        setSendFailedVisible(bralaNoConversation.sendStatus == EInBralaNoSendStatus.FAIL)

        // Update badge
        updateUnreadBadge(bralaNoConversation.getUMI())

        // Update content description
        updateContentDescription(bralaNoConversation.sendStatus == EInBralaNoSendStatus.FAIL)
    }

    /**
     * Bind avatar with appropriate details
     */
    private fun bindAvatar(bralaNoConversation: IInBralaNoConversation) {
        // Requests the headshot URL for size 192 and passes the initials name and a palette color
        // derived from headshotColor alongside it.
        avatarView.setAvatarImage(
            AvatarType.INDIVIDUAL_AVATAR,
            bralaNoConversation.getConversationHeadshotUrl(192),
            bralaNoConversation.getInitialsAvatarName(),
            AvatarColorPalette.getColor2(avatarView.context, bralaNoConversation.headshotColor)
        )
    }

    /**
     * Control send failed indicator visibility
     */
    private fun setSendFailedVisible(visible: Boolean) {
        sendStatusIcon.isVisible = visible
    }

    /**
     * Update the unread counter badge
     */
    private fun updateUnreadBadge(unreadCount: Long) {
        // Any nonzero count produces a badge, including a negative one; only exactly zero clears
        // it. For example, 3 shows a badge built from 3, while 0 removes the badge.
        if (unreadCount != 0L) {
            val badge = Badge(unreadCount)
            chatBadge.updateBadge(badge)
        } else {
            chatBadge.clear()
        }
    }

    /**
     * Update crown visibility for host-related conversations
     */
    private fun updateCrownVisibility(bralaNoConversation: IInBralaNoConversation) {
        crownView.isVisible = isHostConversation(bralaNoConversation)
    }

    /**
     * Update content description for accessibility
     */
    private fun updateContentDescription(sendFailed: Boolean) {
        // Reads the views' current text, so it must run after bind has set the name, time and
        // message. The send-failed string is appended only when the status is FAIL.
        itemView.contentDescription = if (sendFailed) {
            "${nameView.text}, ${timeView.text}, ${messageView.text}, ${
                itemView.context.getString(R.string.accessibility_message_send_failed)
            }"
        } else {
            "${nameView.text}, ${timeView.text}, ${messageView.text}"
        }
    }
}
