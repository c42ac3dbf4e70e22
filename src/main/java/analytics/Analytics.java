package analytics;

import com.selvedex.uikit.utils.Logger;

/**
 * Entry point for analytics events; the tracking service is not part of the app, so events go to
 * the app log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void track(TrackingEvent event) {
        if (event != null) {
            Logger.info(TAG, "track " + event);
        }
    }
}
