// Stand-in for the app's fork of net.gotev:uploadservice 3.5.x (not served): its logger, over android.util.Log.
package net.gotev.uploadservice;

import android.util.Log;

public class Logger {
    public static void error(String tag, String message, Throwable exception) {
        Log.e(tag, message, exception);
    }
}
