package listener;

/** Told when the meeting in progress has changed. */
public interface MeetingUpdateListener {
    void onMeetingUpdated();
}
