package webinar.listener;

/** Receives the webinar page's session calls (the "Session" and "Base" JS bridges). */
public interface WebinarListener {
    void onJoinWebinar();

    void onLeaveWebinar();

    void onTitleChanged(String title);

    void finishWebinar();

    void onMeetingEnded();

    void onJsLog(String message);
}
