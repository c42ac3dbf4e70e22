// Stand-in for the Zoom SDK's us.zoom.androidlib.utils.MediaScanUtils (us.zoom.meetingsdk:zoomsdk, not served).
package us.zoom.androidlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import java.io.File;

public final class MediaScanUtils {
    private MediaScanUtils() {
    }

    public static void scanFile(Context context, File file, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri != null ? uri : Uri.fromFile(file)));
    }
}
