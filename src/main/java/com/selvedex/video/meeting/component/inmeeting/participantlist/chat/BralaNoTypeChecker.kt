/*
 * A single query asking whether a chat type is available; BralaNoViewPagerFragment answers it
 * through its chat controller.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

interface BralaNoTypeChecker {
    fun isChatTypeAvailable(bralaNoType: BralaNoType): Boolean
}
