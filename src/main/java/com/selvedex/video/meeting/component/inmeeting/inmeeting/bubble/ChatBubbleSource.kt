package com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble

/**
 * Observers registered here receive chat, reaction and waiting-room bubbles.
 */
interface ChatBubbleSource {

    /**
     * Add observer.
     *
     * @param observer [BubbleObserver]
     */
    fun addObserver(observer: BubbleObserver)
    /**
     * remove observer
     *
     * @param observer [BubbleObserver]
     */
    fun removeObserver(observer: BubbleObserver)
}
