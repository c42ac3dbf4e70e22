/*
 * Lists the three chat kinds shown in the pager and converts each to and from the core
 * EInBralaNoDescribeType.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import com.selvedex.core.rcv.EInBralaNoDescribeType

enum class BralaNoType {
    PRIVATE_CHAT,
    PUBLIC_CHAT,
    THIS_ROOM_CHAT;

    companion object {
        /**
         * Exhaustive over all three values, so adding a constant forces a new branch here. For
         * example, PUBLIC_CHAT maps to EVERYONE, and fromDescribeType maps EVERYONE back to
         * PUBLIC_CHAT.
         */
        fun toDescribeType(chatType: BralaNoType): EInBralaNoDescribeType =
            when (chatType) {
                PUBLIC_CHAT -> EInBralaNoDescribeType.EVERYONE
                PRIVATE_CHAT -> EInBralaNoDescribeType.PRIVATE
                THIS_ROOM_CHAT -> EInBralaNoDescribeType.THIS_ROOM
            }

        fun fromDescribeType(bralaNoDescribeType: EInBralaNoDescribeType): BralaNoType =
            when (bralaNoDescribeType) {
                EInBralaNoDescribeType.EVERYONE -> PUBLIC_CHAT
                EInBralaNoDescribeType.PRIVATE -> PRIVATE_CHAT
                EInBralaNoDescribeType.THIS_ROOM -> THIS_ROOM_CHAT
                // Any other describe type falls back to the public chat
                else -> PUBLIC_CHAT
            }
    }
}
