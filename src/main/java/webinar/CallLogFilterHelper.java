package webinar;

import com.ixlevan.rcw.LogLevel2;

/** The log sink the app hands to the webinar manager when it initializes it. */
public interface CallLogFilterHelper {
    void log(String message, LogLevel2 level);
}
