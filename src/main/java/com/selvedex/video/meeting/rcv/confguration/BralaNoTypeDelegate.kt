/*
 * Supplies the chat pager configuration: the fragment class and describe type behind each
 * BralaNoType page, which pages exist and in what order, and their titles, names and descriptions.
 * Every answer is computed on each call from flags on RcvMeetingsManager.instance
 * (isBreakRoomOpened, isHost, isBreakoutRoom, isPrivateChatEnabled), so results follow the current
 * meeting state and nothing is cached. getChatPageItems passes this delegate into every page item
 * it builds.
 */
package com.selvedex.video.meeting.rcv.confguration

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoPageItem
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.BralaNoType
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation.BralaNoFragment
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.conversation.MeetingPublicChatFragment
import com.selvedex.video.meeting.component.inmeeting.participantlist.chat.privatechat.PrivateChatListFragment
import bralano.model.BralaNoModel
import meetingconfig.BralaNoViewPagerConfiguration

class BralaNoTypeDelegate : BralaNoViewPagerConfiguration() {
    /**
     * The when covers all three types without an else, so adding a BralaNoType requires a branch
     * here and in every other when in this class.
     */
    override fun getChatModel(chatType: BralaNoType): BralaNoModel {
        return when (chatType) {
            BralaNoType.PUBLIC_CHAT -> {
                // isHost is compared with false, so a null isHost falls through to
                // BralaNoFragment. Only a known non-host with breakout rooms open gets
                // MeetingPublicChatFragment.
                if (RcvMeetingsManager.instance.isBreakRoomOpened &&
                    RcvMeetingsManager.instance.isHost == false
                ) {
                    BralaNoModel(
                        MeetingPublicChatFragment::class.java,
                        EInBralaNoDescribeType.EVERYONE
                    )
                } else {
                    BralaNoModel(
                        BralaNoFragment::class.java,
                        EInBralaNoDescribeType.EVERYONE
                    )
                }
            }
            // Uses the same fragment class as the default public chat but with the THIS_ROOM
            // describe type.
            BralaNoType.THIS_ROOM_CHAT -> {
                BralaNoModel(
                    BralaNoFragment::class.java,
                    EInBralaNoDescribeType.THIS_ROOM
                )
            }
            // Private chat opens a list of conversations, and its describe type is UNKNOWN.
            BralaNoType.PRIVATE_CHAT -> {
                BralaNoModel(
                    PrivateChatListFragment::class.java,
                    EInBralaNoDescribeType.UNKNOWN
                )
            }
        }
    }

    /**
     * Public chat is always first, followed by this-room chat if breakout rooms are open, then
     * private chat if it is enabled; for example, with breakouts open and private chat off the
     * result is [PUBLIC_CHAT, THIS_ROOM_CHAT], and with both off it is only [PUBLIC_CHAT].
     */
    override fun getChatPageItems(context: Context): MutableList<BralaNoPageItem> {
        val pages = mutableListOf(
            BralaNoPageItem(
                context,
                BralaNoType.PUBLIC_CHAT,
                this
            )
        )
        if (RcvMeetingsManager.instance.isBreakRoomOpened) {
            pages.add(
                BralaNoPageItem(
                    context,
                    BralaNoType.THIS_ROOM_CHAT,
                    this
                )
            )
        }
        if (RcvMeetingsManager.instance.isPrivateChatEnabled) {
            pages.add(
                BralaNoPageItem(
                    context,
                    BralaNoType.PRIVATE_CHAT,
                    this
                )
            )
        }
        return pages
    }

    /**
     * Returns fixed English strings rather than resources; only PUBLIC_CHAT and PRIVATE_CHAT
     * change with the breakout-room flag.
     */
    override fun getChatTypeDescription(chatType: BralaNoType): String {
        val openBreakRoom = RcvMeetingsManager.instance.isBreakRoomOpened
        return when (chatType) {
            BralaNoType.PUBLIC_CHAT -> if (openBreakRoom) "everyone chat" else "public chat"
            BralaNoType.THIS_ROOM_CHAT -> "this room chat"
            BralaNoType.PRIVATE_CHAT -> if (openBreakRoom) "privately chat br on" else "privately chat br off"
        }
    }

    /**
     * PUBLIC_CHAT depends on isBreakRoomOpened, but THIS_ROOM_CHAT depends on isBreakoutRoom, a
     * separate flag, to choose between "this room" and "main room".
     */
    override fun getPageTitle(
        context: Context,
        bralaNoType: BralaNoType
    ): String {
        return when (bralaNoType) {
            BralaNoType.PUBLIC_CHAT -> {
                if (RcvMeetingsManager.instance.isBreakRoomOpened) {
                    context.getString(R.string.all_rooms)
                } else {
                    context.getString(R.string.with_everyone)
                }
            }
            BralaNoType.THIS_ROOM_CHAT -> {
                if (RcvMeetingsManager.instance.isBreakoutRoom) {
                    context.getString(R.string.this_room)
                } else {
                    context.getString(R.string.main_room)
                }
            }
            BralaNoType.PRIVATE_CHAT -> {
                context.getString(R.string.privately)
            }
        }
    }

    /**
     * Gives the same string as getPageTitle for every type and state, so a change to one should be
     * mirrored in the other.
     */
    override fun getChatTypeName(
        context: Context,
        chatType: BralaNoType
    ): String {
        return when (chatType) {
            BralaNoType.PUBLIC_CHAT -> {
                if (RcvMeetingsManager.instance.isBreakRoomOpened) {
                    context.getString(R.string.all_rooms)
                } else {
                    context.getString(R.string.with_everyone)
                }
            }
            BralaNoType.THIS_ROOM_CHAT -> {
                if (RcvMeetingsManager.instance.isBreakoutRoom) {
                    context.getString(R.string.this_room)
                } else {
                    context.getString(R.string.main_room)
                }
            }
            BralaNoType.PRIVATE_CHAT -> {
                context.getString(R.string.privately)
            }
        }
    }
}
