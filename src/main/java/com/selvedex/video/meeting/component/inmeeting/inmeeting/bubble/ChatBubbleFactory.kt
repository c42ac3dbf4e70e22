/*
 * Declares a factory whose one method creates a ChatBubbleSource.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

interface ChatBubbleFactory {
    fun createBubbleSource(): ChatBubbleSource
}
