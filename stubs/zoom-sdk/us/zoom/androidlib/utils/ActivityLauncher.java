// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.ActivityLauncher (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startService(Context context, Intent intent, boolean inBackground, boolean foreground) {
        if (foreground) context.startForegroundService(intent);
        else context.startService(intent);
    }
}
