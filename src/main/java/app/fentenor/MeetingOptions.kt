package app.fentenor

interface MeetingOptions {
    fun onMeetingIdChanged(meetingId: String)
}
