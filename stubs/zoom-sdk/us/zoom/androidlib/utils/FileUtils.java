// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.FileUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.net.Uri;
import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
