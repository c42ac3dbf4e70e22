package listener;

import com.ixlevan.rcw.CallState2;

/** Told each state of a joined webinar. */
public interface WebinarStatusListener {
    void onWebinarStatusChange(CallState2 callState);
}
