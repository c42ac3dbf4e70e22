/*
 * Callback that receives a meeting id as a string.
 */
package app.fentenor

interface MeetingOptions {
    fun onMeetingId(meetingId: String)
}
