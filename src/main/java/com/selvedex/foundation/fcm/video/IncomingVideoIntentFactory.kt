/*
 * Turns a parsed incoming video push message into what the incoming video screen needs: a display
 * title and a launch Intent for IncomingVideoActivity. getMeetingName picks the title.
 * createActivityIntent reuses that title and copies the message's fields into string-keyed extras.
 * The notification handler in this package also calls getMeetingName, so the notification title
 * matches the screen title.
 */
package com.selvedex.foundation.fcm.video

import android.content.Context
import android.content.Intent
import com.attofficeathand.android.R
import com.selvedex.video.meeting.component.incoming.IncomingVideoActivity

object IncomingVideoIntentFactory {

    /**
     * Invites sent through Glip get the localized video_meeting string formatted with the
     * inviter's name. Any other invite uses displayName, then inviterDisplayName, and an empty
     * string when both are null, so the result is never null.
     */
    internal fun getMeetingName(context: Context, incomingVideoMsg: IncomingVideoMessage): String =
        run {
            if (incomingVideoMsg.inviteByGlip) {
                context.getString(
                    R.string.video_meeting,
                    incomingVideoMsg.inviterDisplayName
                )
            } else {
                incomingVideoMsg.displayName
                    ?: incomingVideoMsg.inviterDisplayName ?: ""
            }
        }

    /**
     * Intent that opens the incoming video screen.
     */
    fun createActivityIntent(context: Context, incomingVideoMsg: IncomingVideoMessage): Intent {
        val meetingName = getMeetingName(context, incomingVideoMsg)
        return Intent(context, IncomingVideoActivity::class.java).apply {
            putExtra(
                "meeting_id",
                incomingVideoMsg.meetingId
            )
            putExtra(
                "meeting_name",
                meetingName
            )
            putExtra(
                "invite_by_glip",
                incomingVideoMsg.inviteByGlip
            )
            putExtra(
                "inviter_avatar_url",
                incomingVideoMsg.inviterHeadshotUrl
            )
            putExtra(
                "inviter_id",
                incomingVideoMsg.inviterId
            )
            putExtra(
                "inviter_name",
                incomingVideoMsg.displayName
            )
            putExtra(
                "meeting_masked_password",
                incomingVideoMsg.meetingMaskedPassword
            )
            putExtra(
                "inviter_headshot_version",
                incomingVideoMsg.inviterHeadshotVersion
            )
            putExtra(
                "group_id",
                incomingVideoMsg.groupId
            )
            // itemId arrives as text, and toLongOrNull stores null instead of throwing when it is
            // missing or not a number.
            putExtra(
                "item_id",
                incomingVideoMsg.itemId?.toLongOrNull()
            )
            putExtra(
                "join_url",
                incomingVideoMsg.joinUrl
            )
            putExtra(
                "meeting_type",
                incomingVideoMsg.meetingType?.name
            )
            putExtra("video_action", incomingVideoMsg.videoAction?.name)
            // NEW_TASK is needed because the activity is started from a non-Activity context such
            // as the push handler's mContext. EXCLUDE_FROM_RECENTS keeps the ringing screen out of
            // the recents list.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_FROM_BACKGROUND
            )
        }
    }
}
