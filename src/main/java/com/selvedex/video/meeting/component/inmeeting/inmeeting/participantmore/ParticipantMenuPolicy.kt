package com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore

/**
 * Policy ruling which participant menu items are displayed.
 */
interface ParticipantMenuPolicy {
    /**
     * Returns whether the remove-pin option should be shown.
     */
    fun canRemovePin(): Boolean

    /**
     * Returns whether the pin option should be shown.
     */
    fun canPin(): Boolean

    /**
     * Returns whether the chat option should be shown.
     */
    fun canChat(): Boolean

    /**
     * Returns whether the unpin option should be shown.
     */
    fun canUnpin(): Boolean

    /**
     * Check whether the menu list should be shown
     */
    fun canShowProfile(): Boolean = canChat() || canPin() || canRemovePin() || canUnpin()
}
