/*
 * Renders one participant row. bind updates the avatar, crown, display name, status line and
 * raised hand in that order. It then rewrites the name with search highlighting when the query is
 * not blank. Each optional view makes its update return early when missing, so one holder fits
 * layouts that lack some views. The status line joins a guest label, a pinned label and one
 * connection or activity status with a comma separator. Subclasses can override bind and isGuest
 * and reach views through the protected properties.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import ui.font.TextIconDrawable
import text.StringUtils

/**
 * Base view holder for participant list items.
 */
open class ParticipantViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The safe cast leaves the field null when the id is absent or the view has another type,
     * instead of throwing.
     */
    private val avatarView: AvatarView? = itemView.findViewById<View>(R.id.avatarView) as? AvatarView
    private val crownView: FontIconTextView? = itemView.findViewById<View>(R.id.crownView) as? FontIconTextView
    protected val displayNameView: TextView? = itemView.findViewById<View>(R.id.displayNameTextView) as? TextView
    protected val extensionView: TextView? = itemView.findViewById<View>(R.id.extensionTextView) as? TextView
    /**
     * This view is declared non-null, unlike the others, so a layout without raiseHandImageView
     * fails when the holder is constructed.
     */
    protected val raiseHandView: ImageView = itemView.findViewById(R.id.raiseHandImageView)

    // Pure UI helpers
    protected val extensionViewProtected get() = extensionView
    protected val raiseHandViewProtected get() = raiseHandView
    protected val displayNameViewProtected get() = displayNameView

    open fun bind(participant: IParticipant, searchQuery: String?) {
        // Bind components step by step
        updateAvatar(participant)
        updateHostBadge(participant)
        updateDisplayName(participant)
        updateExtension(participant)
        updateRaiseHand(participant)

        // Apply search highlighting if needed
        searchQuery?.let { query ->
            if (!StringUtils.isBlank(query)) {
                // Must run after updateDisplayName, because highlighting reads back the already
                // formatted name, host and self wording included.
                highlightName(query)
            }
        }
    }

    // Pure UI binding methods
    private fun updateAvatar(participant: IParticipant) {
        val avatar = avatarView ?: return
        // A phone-only participant, meaning PSTN with no non-PSTN session, gets a phone icon on a
        // dial-in background instead of a headshot.
        if (participant.isPstn && !participant.hasNonPstnSession()) {
            // pstn uses phone icon instead of headshot
            val iconDrawable = TextIconDrawable(avatar.context, R.string.icon_phone)
                .withColor(ContextCompat.getColor(avatar.context, R.color.colorNeutralF01))
                .withSize(avatar.resources.getDimensionPixelSize(R.dimen.dimen_8dp))
            avatar.setAvatarImage(iconDrawable)
            avatar.setBackgroundResource(R.drawable.bg_participant_dial_in_avatar)
        } else {
            val avatarUrl = participant.getHeadshotUrlWithSize(HEADSHOT_SIZE)
            // The image is reset when there is no URL or the URL differs from what the view shows;
            // an unchanged URL skips reloading.
            if (avatarUrl.isNullOrEmpty() || avatarUrl != avatar.avatarUri) {
                avatar.setAvatarImage(
                    AvatarType.INDIVIDUAL_AVATAR,
                    avatarUrl,
                    participant.initialsAvatarName,
                    AvatarColorPalette.getColor2(avatar.context, participant.headshotColor)
                )
                // Clears any dial-in background a recycled holder may still carry from a
                // phone-only participant.
                avatar.background = null
            }
        }
    }

    private fun updateHostBadge(participant: IParticipant) {
        val crown = crownView ?: return
        // Moderators get the same crown as hosts.
        crown.isVisible = participant.isHost || participant.isModerator
    }

    private fun updateDisplayName(participant: IParticipant) {
        val nameView = displayNameView ?: return
        val context = nameView.context
        // Branch order matters. Host-and-self is checked first, because otherwise the host branch
        // would match and the self wording would be lost.
        val displayText = when {
            participant.isMe && participant.isHost -> context.getString(
                R.string.participant_name_host_me,
                participant.displayName()
            )

            participant.isHost -> context.getString(
                R.string.participant_name_host,
                participant.displayName()
            )

            participant.isMe -> context.getString(
                R.string.participant_name_me,
                participant.displayName()
            )

            else -> participant.displayName()
        }
        // Skips the assignment when the view already holds the formatted name.
        if (nameView.text != displayText) {
            nameView.text = displayText
        }
    }

    private fun updateExtension(participant: IParticipant) {
        val extension = extensionView ?: return
        // No status to show while connected normally and not on hold, pinned, sharing, reconnecting or a guest
        val hasNoStatus = !participant.isOnhold && !participant.isPinned &&
            !participant.isScreenSharing &&
            (participant.status() == EParticipantStatus.ACTIVE || participant.status() == EParticipantStatus.IN_WAITING_ROOM) &&
            !isReconnecting(participant) && !shouldShowGuest(participant)

        // The status text is rebuilt even when hidden. For example, an ACTIVE pinned participant
        // shows the extension, while an ACTIVE participant with no flags hides it.
        extension.isVisible = !hasNoStatus
        extension.text = buildStatusText(participant)
    }

    private fun updateRaiseHand(participant: IParticipant) {
        // A raised hand shows only for ACTIVE participants; other statuses hide it.
        raiseHandView.isVisible =
            participant.status() == EParticipantStatus.ACTIVE && participant.isHandRaised
    }

    // Pure UI helper methods
    private fun buildStatusText(participant: IParticipant): String {
        val isReconnecting = isReconnecting(participant)
        var isDisconnected = false
        // The first match wins. Screen sharing outranks hold, and a RINGING or NO_ANSWER
        // participant shows that status even while screen sharing. Reconnecting needs ACTIVE, so
        // it never competes with those statuses.
        val statusTextRes = when {
            isReconnecting -> itemView.context.getString(R.string.reconnecting_dots)
            participant.status() == EParticipantStatus.RINGING -> itemView.context.getString(R.string.ringing)
            participant.status() == EParticipantStatus.NO_ANSWER -> itemView.context.getString(R.string.no_answer)
            participant.status() == EParticipantStatus.REJECTED -> itemView.context.getString(R.string.rejected)
            participant.status() == EParticipantStatus.WAITING_ROOM_JOINING -> itemView.context.getString(
                R.string.joining_with_dots
            )

            participant.isScreenSharing -> itemView.context.getString(R.string.screen_sharing)
            participant.isOnhold -> itemView.context.getString(R.string.on_hold_camel_case)
            participant.status() != EParticipantStatus.ACTIVE &&
                participant.status() != EParticipantStatus.IN_WAITING_ROOM -> {
                // Recorded so that the pinned label below is left out for this participant.
                isDisconnected = true
                itemView.context.getString(R.string.disconnected)
            }

            else -> ""
        }

        val statusBuilder = StringBuilder()
        // For example, a pinned guest on hold yields the guest, pinned and on-hold strings joined
        // by comma separators.
        if (shouldShowGuest(participant)) {
            appendSeparated(statusBuilder, itemView.context.getString(R.string.guest_upper))
        }

        // Disconnected participants do not get the pinned label
        if (participant.isPinned && !isDisconnected) {
            appendSeparated(statusBuilder, itemView.context.getString(R.string.pinned))
        }
        // An empty status appends nothing and adds no separator, so the result never ends with a
        // trailing comma.
        appendSeparated(statusBuilder, statusTextRes)
        return statusBuilder.toString()
    }

    /**
     * Media reconnection counts only while the participant is ACTIVE.
     */
    private fun isReconnecting(participant: IParticipant) =
        participant.mediaReconnection && participant.status() == EParticipantStatus.ACTIVE

    /**
     * Returns false here, so base rows never show the guest label; it is open so a subclass can
     * supply guest detection.
     */
    protected open fun isGuest(participant: IParticipant): Boolean {
        return false
    }

    /**
     * The guest label also requires end-to-end encryption to be enabled, as reported by
     * RcvMeetingsManager.
     */
    private fun shouldShowGuest(participant: IParticipant) =
        isGuest(participant) && RcvMeetingsManager.getInstance().isE2eeEnabled

    private fun appendSeparated(builder: StringBuilder, text: String) {
        // A separator goes only between two non-empty parts, and never when the builder already
        // ends with one.
        if (builder.isNotEmpty() && !builder.endsWith(SEPARATOR) && text.isNotEmpty()
        ) {
            builder.append(SEPARATOR)
        }
        builder.append(text)
    }

    /**
     * Matches of playHints within the current name text get the highlight background and
     * foreground colors, and the result replaces the plain text.
     */
    private fun highlightName(playHints: String) {
        val nameView = displayNameView ?: return
        val context = nameView.context
        nameView.text = HtmlTextUtils.highlightMatchesWithColors(
            context,
            nameView.text.toString(),
            playHints,
            R.color.colorHighLightBgColor,
            R.color.colorHighlightF01
        )
    }

    companion object {
        private const val SEPARATOR = ", "
        /**
         * Size passed to getHeadshotUrlWithSize for every avatar that is not phone-only.
         */
        private const val HEADSHOT_SIZE = 80
    }
}
