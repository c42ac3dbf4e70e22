/*
 * Creates bubble sources by delegating to the bubble API from InMeetingComponents on every call.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

import com.selvedex.video.meeting.component.inmeeting.InMeetingComponents

class ChatBubbleProvider : ChatBubbleFactory {
    override fun createBubbleSource(): ChatBubbleSource {
        return InMeetingComponents.getBubbleApi().createBubbleSource()
    }
}
