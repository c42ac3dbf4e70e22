/*
 * Identifies a meeting and its session by two non-null strings.
 */
package meeting.state

data class RatePageInfo(val meetingId: String, val sessionId: String)
