/*
 * Process-wide mutable singleton holding meeting-join flags and URL.
 */
package app.joinstate

object MeetingJoinState {
    var meetingUrl: String? = null
    var isAutoJoin: Boolean = false
    var isWaitingForJoin: Boolean = false

    /**
     * Restores every field to its initial value.
     */
    fun clear() {
        meetingUrl = null
        isAutoJoin = false
        isWaitingForJoin = false
    }
}
