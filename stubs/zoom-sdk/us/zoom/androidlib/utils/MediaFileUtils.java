// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.MediaFileUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaFileUtils {
    private MediaFileUtils() {
    }

    public static boolean copyFileToUri(Context context, File file, Uri uri) {
        try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (out == null) return false;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
